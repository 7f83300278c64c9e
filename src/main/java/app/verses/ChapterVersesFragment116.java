/*
 * Shows one verse in text chosen by the saved language and the screen orientation, themes the
 * screen from saved preferences, and plays the verse audio with a play button and a seek bar. The
 * player, its idle flag and the player views are static, so the static helpers and the timer can
 * reach them, and onCreateView must bind those views before any helper runs. Playback starts
 * through the button or startPlayback, after which updateProgress keeps reposting progressUpdater
 * while audio plays. Completion or onPause routes through onPlaybackCompleted, which resets the
 * player to idle, and prepareMedia loads the source again before the next start.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment116 extends Fragment {

    /**
     * Shared by every instance and static helper; it stays null until a player is created, and
     * several paths branch on that null.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackCompleted resets the player and false after prepareMedia succeeds;
     * while true the click handler prepares again and seek touches are ignored.
     */
    private static boolean playerIdle = false;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;

    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;

    public static SharedPreferences preferences;

    public static final Handler handler = new Handler();

    public static String audioUrl;

    public TextView sanskritVerseText;
    public TextView englishVerseText;

    public ConstraintLayout playVerseLayout;
    public ConstraintLayout backgroundLayout;

    /**
     * Each run calls updateProgress first, which reposts this runnable only while audio plays, so
     * the loop ends by itself once playback pauses or stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };

    /**
     * Tracks what the button shows, not the player; the click handler and startPlayback flip it
     * instead of setting it.
     */
    public static boolean isPlaying = false;

    public static CountDownTimer countDownTimer = null;
    /**
     * Safe to call before any timer exists, since the field starts null.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    public int orientation;
    public View rootView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list is hidden only when MainActivity marks this as the today verse.
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // In landscape this static field is not rebound and keeps its previous value, which may be
        // null, so later uses either check orientation or test for null.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Missing setting defaults to 1; any value other than 1, 2 or 3 falls through to the
        // fourth background.
        int background = preferences.getInt("Background", 1);

        // Night mode wins over the chosen background, which is then not read.
        if(preferences.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if(background == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if(background == 2) {
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if(background == 3) {
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // A maximum of 100 makes the bar's progress a percentage, which updateProgress and the
        // seek listener both rely on.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F1.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 share the Devanagari verse and differ only in the explanation and prompt;
        // any other value uses the transliteration and English text. Landscape variants keep the
        // two verse halves on one line.
        int language = preferences.getInt("SelectLanguage", 1);
        if(language == 1 || language == 2) {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("अर्जुन उवाच |\nये शास्त्रविधिमुत्सृज्य यजन्ते श्रद्धयान्विता: | तेषां निष्ठा तु का कृष्ण सत्त्वमाहो रजस्तम: ||१||");
            } else {
                sanskritVerseText.setText("अर्जुन उवाच |\nये शास्त्रविधिमुत्सृज्य यजन्ते श्रद्धयान्विता: |\nतेषां निष्ठा तु का कृष्ण सत्त्वमाहो रजस्तम: ||१||");
            }
            if(language == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("अर्जुन ने कहा, हे कृष्ण! शास्त्रों का पालन किए बिना अपनी-अपनी मान्यताओं के अनुसार पूजा करने वालों की क्या स्थिति रहती है? क्या वे सत्वगुणी, रजोगुणी या तमोगुणी रहते हैं?");
            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("अर्जुन म्हणाला, हे कृष्ण ! जे शास्त्रविधींचे पालन  न करता स्वतःच्या धारणेनुसार पूजन करतात, त्यांची काय अवस्था असते? ते सत्त्वगुणी, रजोगुणी की तमोगुणी असतात?  ");
            }
        } else {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("arjuna uvācha\nye śhāstra-vidhim utsṛijya yajante śhraddhayānvitāḥ teṣhāṁ niṣhṭhā tu kā kṛiṣhṇa sattvam āho rajas tamaḥ");
            } else {
                sanskritVerseText.setText("arjuna uvācha\nye śhāstra-vidhim utsṛijya yajante śhraddhayānvitāḥ\nteṣhāṁ niṣhṭhā tu kā kṛiṣhṇa sattvam āho rajas tamaḥ");
            }
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseText.setText("Arjun said: O Krishna, where do they stand who disregard the injunctions of the scriptures, but still worship with faith? Is their faith in the mode of goodness, passion, or ignorance?");
        }

        // With no player yet, a timer is built from this fragment with 2000 and 500 and started.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterSeventeenVerseOneTimer(this, 2000L, 500L);
            countDownTimer.start();
        }

        // An existing player is loaded with audioUrl again, and its duration fills the total time
        // before autoplay is considered.
        if(mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            // Autoplay defaults to on and fires only when currentVerse is 1.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterSeventeenActivity.currentVerse == 1) {
                startPlayback();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a validated network the button still works if audio is already playing,
                // so playback can be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player exists; if creation fails it is flipped
                    // back so the button state stays unchanged.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns null when it cannot load the source, which
                        // the next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows the flipped flag, while the block below follows the
                    // player's real state, so both normally agree.
                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Removing the callback stops the progress loop before pausing, so the bar
                        // freezes where playback stopped.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every click; completing playback advances
                        // MainActivity.selectedItem by one before the reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackCompleted(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The language is read again on each failed click, so a changed setting picks
                    // the message language without rebuilding the view.
                    if(preferences.getInt("SelectLanguage", 1) == 1) {
                        showSnackbar(ChapterVersesFragment116.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (preferences.getInt("SelectLanguage", 1) == 2) {
                        showSnackbar(ChapterVersesFragment116.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment116.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        // Add touch listener for seek bar to handle user interaction
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while idle, because the reset player has no source to seek
                // in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = ((SeekBar) view);
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division first, e.g. a 12345 ms duration gives 123 ms per
                            // step, so progress 50 seeks to 6150 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch and move its own thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled first so it cannot act after the fragment is paused.
        cancelTimer();
        // Stopping playing audio goes through the same reset as completion, but without advancing
        // MainActivity.selectedItem.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }
    /**
     * Assumes a player exists and the button shows play, since it flips isPlaying and calls start
     * without checks; onCreateView calls it right after prepareMedia.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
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
     * Splits milliseconds by division and remainder, e.g. 3725000 gives hours 1, minutes 2,
     * seconds 5; hours are passed on only when above zero, and seconds below 10 get a leading
     * zero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        String formattedTime = AppUtils.joinParts((hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : ""), minutes, ":", AppUtils.prefixNumber(seconds < 10 ? "0" : "", seconds));

        return formattedTime;
    }

    /**
     * Setting the data source is valid only on a reset player, which is why callers use it after
     * onPlaybackCompleted; on failure the exception is printed and playerIdle stays as it was.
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
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction, e.g. 30000 ms into 120000 ms gives progress 25;
            // the next update is queued 150 ms later.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showSnackbar(ChapterVersesFragment116 fragment, String message) {
        // Relies on rootView already being inflated by onCreateView.
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * True only when the active network reports validated internet; a missing network yields null
     * capabilities and false, and any thrown exception is printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context){
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities !=null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
