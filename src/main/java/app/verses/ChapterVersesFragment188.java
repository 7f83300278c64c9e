/*
 * Shows one verse with theme colours and text in the chosen language, and plays its audio through
 * one static MediaPlayer shared by static helpers and timers. onCreateView binds the views into
 * static fields, then either starts an AutoPlayTimer30 when no player exists or re-prepares the
 * existing one and may start it at once. The play button, startPlayback and the completion
 * listener move the player between playing, paused and reset, and playerIdle records a reset so
 * the next play calls prepareMedia first. updateProgress and progressRunnable poll the position
 * every 150 ms while playing to drive the seek bar and time text.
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

import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment188 extends Fragment {
    public View rootView;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playLayout;
    public int orientation;
    /**
     * Static so the static helpers and timers can reach them; each onCreateView overwrites them
     * with the newly inflated views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playPromptView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * One player shared by every instance; null until first created, and kept when the view is
     * recreated.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true after onPlaybackComplete resets the player and false once prepareMedia succeeds;
     * while true, seek touches are ignored and a play click re-prepares first.
     */
    private static boolean playerIdle = false;
    public static SharedPreferences preferences;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    /**
     * Posted on handler; updateProgress posts it again only while the player is playing, so the
     * loop stops on pause or reset.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * The state the button shows, flipped by hand before the player is started or paused rather
     * than read from the player.
     */
    public static boolean isPlaying = false;

    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // Looked up only in portrait; in landscape the static keeps whatever it held before, so
        // writes to it are guarded by an orientation or null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playPromptView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1; night mode overrides it, and any value other than 1, 2 or 3
        // falls to the fourth background.
        int themeColor = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode", false)) {
            this.chaptersLayout.setBackgroundResource(R.drawable.back_5);
            this.playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if(themeColor == 1) {
                this.chaptersLayout.setBackgroundResource(R.drawable.back_1);
                this.playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if(themeColor == 2) {
                this.chaptersLayout.setBackgroundResource(R.drawable.back_2);
                this.playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if(themeColor == 3) {
                this.chaptersLayout.setBackgroundResource(R.drawable.back_3);
                this.playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                this.chaptersLayout.setBackgroundResource(R.drawable.back_4);
                this.playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // Progress is kept as a percentage, matching updateProgress and the touch seek.
        seekBar.setMax(100);
        // Static so prepareMedia and the player creation paths use this verse's URL; it is set
        // before any of them can run below.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEighteen%2F50.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // SelectLanguage defaults to 1; values 1 and 2 share the Devanagari verse and differ in
        // prompt and translation, any other value shows transliteration and English. Landscape
        // puts the verse on one line, portrait splits it with a line break.
        if(selectedLanguage == 1 || selectedLanguage == 2) {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("सिद्धिं प्राप्तो यथा ब्रह्म तथाप्नोति निबोध मे | समासेनैव कौन्तेय निष्ठा ज्ञानस्य या परा ||५०||");
            } else {
                sanskritText.setText("सिद्धिं प्राप्तो यथा ब्रह्म तथाप्नोति निबोध मे |\nसमासेनैव कौन्तेय निष्ठा ज्ञानस्य या परा ||५०||");
            }
            if(selectedLanguage == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playPromptView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे कौन्तेय ! जिस मनुष्य ने यह सिद्धी हासिल की है वह उच्चतम ज्ञान की परमसिद्धावस्था, अर्थात ब्रह्मावस्था किस तरह से प्राप्त कर सकते हैं उसे मुझसे जानो। इसका संक्षेप में वर्णन मैं तुम्हे करता हूँ।");
            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playPromptView.setText("हा श्लोक ऐका");
                }
                englishText.setText("हे कौंतेया ! ज्या मनुष्याने या सिद्धीची प्राप्ती केली आहे तो सर्वोच्च ज्ञानाची परमसिद्धावस्था, अर्थात ब्रह्मावस्था कशा पद्धतीने प्राप्त करू शकतो ते माझ्याकडून जाण. याचे आता मी तुला संक्षेपाने वर्णन करून सांगतो.");
            }
        } else {
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playPromptView.setText("Play This Verse");
            }
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("siddhiṁ prāpto yathā brahma tathāpnoti nibodha me samāsenaiva kaunteya niṣhṭhā jñānasya yā parā");
            } else {
                sanskritText.setText("siddhiṁ prāpto yathā brahma tathāpnoti nibodha me\nsamāsenaiva kaunteya niṣhṭhā jñānasya yā parā");
            }
            englishText.setText("Hear from me briefly, O Arjun, and I shall explain how one, who has attained perfection (of cessation of actions), can also attain Brahman by being firmly fixed in transcendental knowledge.");
        }
        // The timer starts only when no player exists; cancelTimer in onPause stops it if the
        // fragment pauses before it finishes.
        if(mediaPlayer == null) {
            countDownTimer = new AutoPlayTimer30(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is re-prepared with this verse's URL and auto-started only when
        // IsAutoPlay (default true) is on and ChapterEighteenActivity.globalVerse is 50.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterEighteenActivity.globalVerse == 50) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, a click still works while audio is playing, so it can be paused;
                // otherwise a snackbar in the selected language is shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first and flipped back if creating the player returns null, leaving
                    // the button state unchanged.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playPromptView != null) {
                            playPromptView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playPromptView != null) {
                            playPromptView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own state, not isPlaying, chooses pause or start; pausing also
                    // removes the pending progress update.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if(mediaPlayer != null) {
                        // Replaced on each click; on completion it advances
                        // MainActivity.selectedItem by one and resets the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if(selectedLanguage == 1) {
                        showSnackbar(ChapterVersesFragment188.this,"कृपया इंटरनेट से कनेक्ट करें");
                    } else if(selectedLanguage == 2) {
                        showSnackbar(ChapterVersesFragment188.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment188.this,"Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View seekBarView, MotionEvent motionEvent) {
                // Seeking needs a prepared player, so touches after a reset are ignored until the
                // next play re-prepares it.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seek = (SeekBar)seekBarView;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seek.post(new Runnable() {
                        @Override
                        public void run() {
                            int audioTotalDuration = mediaPlayer.getDuration();
                            int progress = seek.getProgress();
                            // Progress is a percentage of the total duration
                            int progressToMillis = audioTotalDuration / 100 * progress;
                            // Integer division drops the remainder first: a 45,678 ms track at
                            // progress 50 seeks to 456 * 50 = 22,800 ms.
                            mediaPlayer.seekTo(progressToMillis);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            currentTimeView.setText(formatTime(currentPosition));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Shows a short snackbar on the given fragment's root view, passing chaptersFragmentLayout as
     * the target id.
     */
    public static void showSnackbar(ChapterVersesFragment188 chapAdapter, String text) {
        AppUtils.makeSnackbar(chapAdapter.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Flips isPlaying and shows the pause icon before starting; mediaPlayer must be non-null and
     * prepared, because start() runs before the null check below. The completion listener matches
     * the one set by the play button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playPromptView != null) {
            playPromptView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Safe to call with no timer; a timer that already finished is simply cancelled again.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds: 3,725,000 ms gives 1, 2 and 5. The
     * hours part is added only when hours is above 0, and seconds under 10 get a "0" prefix.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000L);
        int minutes = (int) (((milliseconds) % 3600000L) / 60000);
        int seconds = (int) ((((milliseconds) % 3600000L) % 60000L) / 1000L);
        return AppUtils.joinParts((hours > 0) ? AppUtils.numberWithSeparator(hours, ":") : "", minutes, ":", AppUtils.prefixedNumber((seconds < 10) ? "0" : "", seconds));
    }

    /**
     * Expects the player in the idle state that reset leaves it in. On any failure the stack trace
     * is printed, playerIdle keeps its old value and the seek bar is not rewound.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playPromptView != null) {
            playPromptView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * Polls while playing: 30,000 ms into a 120,000 ms track gives progress 25. When the player is
     * not playing nothing is posted, which ends the polling loop.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            long currentPosition = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration();
            float progress = ((float) currentPosition / totalDuration) * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressRunnable, 150L);
        }
    }

    /**
     * True only when the active network has the VALIDATED capability; with no active network the
     * capabilities are null and the result is false, and any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return (networkCapabilities != null
                    && (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
