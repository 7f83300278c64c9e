/*
 * Shows one verse with its translation and drives a single shared MediaPlayer that streams the
 * verse audio. onCreateView binds the views into static fields and picks the background and text
 * from saved preferences. It then either starts a countdown timer when no player exists yet, or
 * prepares the existing player and may auto play. Playback state lives in static fields, so the
 * static play, pause, prepare and completion methods act on whichever view was created last. A
 * reset player is marked idle and must pass through prepareAudio before it can start again, while
 * a Handler loop keeps the seek bar and time label in step during playback.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.google.android.material.snackbar.Snackbar;

import app.shared.ui.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import android.content.res.Configuration;

/**
 * Instance fields hold this view's layouts, while the player and shared controls are static so
 * that the static helpers can reach them without an instance.
 */
public class ChapterVersesFragment304 extends Fragment {

    public View rootView;

    public static MediaPlayer mediaPlayer;
    /**
     * True once onPlaybackComplete has reset the player, which leaves it without a data source;
     * prepareAudio clears it again. Taps and seeks check it before using the player.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that first loads
     * this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run advances the seek bar through updateProgress, which reposts this task every 150 ms
     * while playing, then writes the current position as text.
     */
    public static final Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long CurrentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(CurrentPosition));
        }
    };

    /**
     * The click handler flips this before acting on the player, and flips it back if no player
     * could be made.
     */
    public static boolean isVersePlaying = false;

    /**
     * Held statically so that cancelTimer, called from onPause, can stop the timer started in
     * onCreateView.
     */
    public static CountDownTimer countDownTimer = null;

    public static SharedPreferences preferences;

    public int orientation;

    public TextView sanskritVerseText, englishVerseText;
    public ConstraintLayout chaptersFragmentLayout, playVerseLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When MainActivity.isTodayVerse is set, the activity's chapter list is made invisible
        // behind this view.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // playTextView is looked up only outside landscape; in landscape every later use of it is
        // skipped by an orientation test or a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersFragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Settings come from one private preferences file: Background defaults to 1 and
        // IsNightMode to false.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int background = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the stored background. Otherwise values 1 to 3 pick their own
        // drawable and player color, and any other value, such as 0 or 5, falls to the fourth.
        if (isNightMode) {
            chaptersFragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (background == 1) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersFragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is kept as a percentage from 0 to 100; updateProgress and the touch seek both
        // convert with this scale.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F28.mp3?alt=media&token=YOUR_ACCESS_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // SelectLanguage 1 and 2 show the verse in Devanagari, each with its own translation; any
        // other value shows the romanized verse with English text. In each case landscape keeps
        // the verse on one line and portrait splits it with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText(" तत्त्ववित्तु महाबाहो गुणकर्मविभागयो: | गुणा गुणेषु वर्तन्त इति मत्वा न सज्जते ||२८||");
            } else {
                sanskritVerseText.setText(" तत्त्ववित्तु महाबाहो गुणकर्मविभागयो: |\nगुणा गुणेषु वर्तन्त इति मत्वा न सज्जते ||२८||");
            }

            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("हे महाबाहु अर्जुन! जिसे सर्वोच्च सत्य का ज्ञान है, वह इंद्रियों या इंद्रिय संतुष्टि में लिप्त नहीं होता क्योंकि वह भक्ति कर्म और सकाम कर्म के बीच के अंतर को अच्छी तरह जानता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("हे महाबाहू अर्जुन ! ज्याला परम सत्याचे ज्ञान आहे तो इंद्रियांमध्ये किंवा इंद्रियतृप्तीमध्ये रममाण होत नाही कारण तो भक्तीपूर्ण कर्म आणि सकाम कर्म  यांच्यातील्क भेद उत्तम प्रकारे जाणतो.");
            }

        } else {

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("tattva-vit tu mahā-bāho guṇa-karma-vibhāgayoḥ guṇā guṇeṣhu vartanta iti matvā na sajjate");
            } else {
                sanskritVerseText.setText("tattva-vit tu mahā-bāho guṇa-karma-vibhāgayoḥ\nguṇā guṇeṣhu vartanta iti matvā na sajjate");
            }

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseText.setText("O mighty-armed Arjun, illumined persons distinguish the soul as distinct from guṇas and karmas. They perceive that it is only the guṇas (in the shape of the senses, mind, etc.) that move amongst the guṇas (in the shape of the objects of perception), and thus they do not get entangled in them.");

        }

        // With no player yet, a timer of 2000 ms with 500 ms ticks is started and given this
        // fragment.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimerChapter3Verse28(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left in the static field by an earlier view is prepared again and its duration
        // shown. With IsAutoPlay, which defaults to true, playback starts only when
        // ChapterThreeActivity.currentPage is 28.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterThreeActivity.currentPage == 28) {
                playVerse();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playback is attempted only on a validated network. Otherwise a message appears
                // in the language picked by SelectLanguage, unless the tap pauses a playing verse.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // The flag is flipped before the player is known to exist, so the icon below
                    // follows the new intent; the null check undoes the flip if creation failed.
                    isVersePlaying = !isVersePlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a prepared player, or null when the stream
                        // cannot be opened. A player reset by onPlaybackComplete is instead given
                        // its source again through prepareAudio.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {prepareAudio();}

                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isVersePlaying) {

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
                    // The real pause or start follows the player's own state, not the flag.
                    // Pausing removes the pending progress task at once, and starting restarts the
                    // loop through updateProgress.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressTask);
                        mediaPlayer.pause();

                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on every tap that reaches here, and each call
                        // replaces the one set before.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Only natural completion advances MainActivity.selectedItem. The
                                // path through onPlaybackComplete from onPause leaves it unchanged.
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }

                } else {
                    // Any SelectLanguage value other than 1 or 2 gets the English message.
                    int PhoneLanguage = preferences.getInt("SelectLanguage", 1);
                    if (PhoneLanguage == 1) {
                        showMessage(ChapterVersesFragment304.this,"कृपया इंटरनेट से कनेक्ट करें");
                    } else if (PhoneLanguage == 2) {
                        showMessage(ChapterVersesFragment304.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment304.this,"Please Connect to Internet..");
                    }
                }

            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Skipped while idle, since a reset player has no stream and no duration to seek
                // in.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The division is done per step in integers: a 95,500 ms duration
                            // gives 955 ms per percent, so progress 50 seeks to 47,750 ms.
                            int seekPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(seekPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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

        // The timer started in onCreateView is stopped first, so it cannot fire while the fragment
        // is paused.
        cancelTimer();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // A playing verse is reset rather than paused, so the player becomes idle and a
                // later play prepares the stream again from the start.
                onPlaybackComplete(mediaPlayer);
            }
        }

    }

    public static void showMessage(ChapterVersesFragment304 activity, String msg) {
        AppUtils.showSnackbar(activity.rootView, R.id.chaptersFragmentLayout,msg,Snackbar.LENGTH_SHORT);
    }

    /**
     * Both flags are set together, and only when the active network reports
     * NET_CAPABILITY_VALIDATED. Missing capabilities or any exception, such as from a null
     * context, return false.
     */
    public boolean isInternetAvailable(Context context) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            if (nc != null) {
                if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    haveConnectedWifi = true;
                    haveConnectedMobile = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (haveConnectedWifi || haveConnectedMobile);
    }

    /**
     * The player must be non-null and prepared on entry, since start runs before any check. The
     * flag is flipped rather than set, so a call made while it is already true leaves it false.
     */
    public static void playVerse() {
        isVersePlaying = !isVersePlaying;

        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    /**
     * Does nothing unless auto play is requested and the player exists and is idle. It prepares
     * again before rewinding to 0.
     */
    public static void playFromStart(boolean isAutoPlay) {
        if (isAutoPlay) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    // The reset player needs its source set and prepared before seekTo and start
                    // can work.
                    prepareAudio();
                    mediaPlayer.seekTo(0);
                    playVerse();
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
     * Only a playing player is paused. Its position is kept, so a later start resumes from there.
     */
    public static void pauseVerse() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                isVersePlaying = false;

                if (playTextView != null) {
                    playTextView.setVisibility(View.VISIBLE);
                }

                playButton.setBackgroundResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * The bar goes back to 0 after the stream is set and prepared. Any failure is only printed,
     * and callers carry on.
     */
    public static void prepareAudio() {
        try {
            // setDataSource is valid only on an idle player, which is the state onPlaybackComplete
            // leaves it in.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the time arithmetically: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, and
     * 65,000 ms gives 0 hours, 1 minute and 5 seconds. Hours are passed on only when above zero,
     * and seconds below 10 get the "0" prefix.
     */
    public static String formatTime(long milliseconds) {

        int hours   = (int) (milliseconds / 3600000);
        int minutes = (int)((milliseconds % 3600000) / 60000);
        int seconds = (int)(((milliseconds % 3600000) % 60000) / 1000);

        String hoursString = "";
        if (hours>0) {
            hoursString = AppUtils.withSuffix(hours, ":");
        }

        String secondsString;
        if (seconds < 10) {
            secondsString = AppUtils.withPrefix("0", seconds);
        }
        else {
            secondsString = AppUtils.withPrefix("", seconds);
        }

        return AppUtils.concat(hoursString, minutes, ":", secondsString);
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // reset returns the player to the idle state, so playerIdle is raised at once. The pending
        // progress task is then removed, which ends the update loop.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressTask);

        isVersePlaying = false;

        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);

        playButton.setBackgroundResource(R.drawable.ic_play);

        currentTimeView.setText("0:00");
    }

    // Moves the seek bar to the playback position and schedules the next update while playing.
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division to 0: 30,000 ms of a 120,000 ms duration
            // gives 0.25, which is shown as 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            // Reposts only while playing. Once playback pauses, the next run ends the loop without
            // a separate cancel.
            handler.postDelayed(updateProgressTask, 150);
        }
    }

}
