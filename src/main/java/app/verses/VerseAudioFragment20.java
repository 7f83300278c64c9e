/*
 * Shows one verse, its Sanskrit text and a translation chosen by a language preference, over a
 * chosen background, with a player that streams the verse audio from a URL. The player, its views,
 * the progress handler and the state flags are static, so the static playback methods and any
 * later view of this fragment share one MediaPlayer. The play button creates or re-prepares the
 * player and toggles start and pause, while updateProgressRunnable polls every 150 ms to move the
 * seek bar and time text. A verse that finishes, or is still playing when the fragment pauses,
 * goes through resetPlayer, which marks the player idle so the next play must prepare it again.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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

import c.a.a.a.AppUtils;

import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VerseAudioFragment20 extends Fragment {

    /**
     * Root of the inflated layout; showMessage anchors its snackbar to it.
     */
    public View rootView;
    public TextView sanskritText, englishText;
    public int orientation;
    public ConstraintLayout playLayout, verseLayout;
    /**
     * Static so the static playback methods can reach them; playLabelText is looked up only in
     * portrait, so every use checks it for null.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playLabelText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    public static SharedPreferences preferences;
    /**
     * Assigned only in the play click handler, where MediaPlayer.create leaves it null on failure.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayer has returned the player to idle and until prepareMedia succeeds;
     * while true, the play handler prepares first and seek touches are ignored. It starts false
     * because MediaPlayer.create returns an already prepared player.
     */
    private static boolean playerIdle = false;

    public static String audioUrl;
    /**
     * Removing updateProgressRunnable from this handler is what stops the progress loop on pause
     * and reset.
     */
    public static final Handler handler = new Handler();
    /**
     * Button state, not the player's state: toggled on each accepted click, undone if the player
     * cannot be created, and cleared by resetPlayer.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // The verse list is hidden only when the activity is in its today-verse mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        if (orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            playLabelText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        verseLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        playLayout = rootView.findViewById(R.id.playVerseLayout);

        // Background, night mode, language and auto-play all come from this one private
        // preferences file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Set Background
        int selectedBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode",false);

        // Night mode overrides the chosen background; any stored value other than 1, 2 or 3, such
        // as 0 or 5, gets the fourth background and player color.
        if (isNightMode) {
            verseLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBackground == 1) {
            verseLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBackground == 2) {
            verseLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

        } else if (selectedBackground == 3) {
            verseLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            verseLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar works in percent: updateProgress writes position over duration times 100, and
        // the seek handler maps the percent back to milliseconds.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o/ChapterThree%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 share the Devanagari verse and differ only in translation and label; any
        // other value shows the transliteration and English. Landscape keeps the verse on one
        // line, while portrait breaks it after the first half.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("कर्मणैव हि संसिद्धिमास्थिता जनकादय: | लोकसंग्रहमेवापि सम्पश्यन्कर्तुमर्हसि ||२०||");
            } else {
                sanskritText.setText("कर्मणैव हि संसिद्धिमास्थिता जनकादय: |\nलोकसंग्रहमेवापि सम्पश्यन्कर्तुमर्हसि ||२०||");
            }
            if (language == 1) {
                if (orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("जनक और अन्य राजाओं ने नियत कर्म करके ही सफलता प्राप्त की। तो कर्म को आम लोगों को सिखाने के लिए किया जाना चाहिए।");
            } else {
                if (orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                    playLabelText.setText("हा श्लोक ऐका");
                }
                englishText.setText("जनक आदि राजांनी केवळ नियत कर्मे करून सिद्धी प्राप्त केली. म्हणून एकंदर सामान्य लोकांना शिकविण्याकरिता कर्म केले पाहिजे. ");
            }
        } else {
            if (orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                playLabelText.setText("Play This Verse");
            }
            if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("karmaṇaiva hi sansiddhim āsthitā janakādayaḥ loka-saṅgraham evāpi sampaśhyan kartum arhasi");
            } else {
                sanskritText.setText("karmaṇaiva hi sansiddhim āsthitā janakādayaḥ\n" +
                        "loka-saṅgraham evāpi sampaśhyan kartum arhasi");
            }
            englishText.setText("By performing their prescribed duties, King Janak and others attained perfection. You should also perform your work to set an example for the good of the world. ");

        }
        // With no player yet, a timer object is started with 2000 ms and 500 ms ticks and kept so
        // that onPause can cancel it.
        if(mediaPlayer == null) {
            countDownTimer = new ChapterThreeAutoPlayTimer20(this, 2000L, 500L).start();
        }
        // An existing player survives from an earlier view of this fragment; it is prepared again
        // and started at once only if auto-play, on by default, is set and page 20 is the
        // activity's current page.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterThreeActivity.currentPage == 20) {
                playVerse();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is attempted only on a validated network, though a playing verse can
                // still be paused. Otherwise a message is shown in the chosen language, with any
                // value other than 1 or 2 falling back to English.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first so the icon below shows the action being taken;
                    // the null check after creation flips it back if MediaPlayer.create failed.
                    playing = !playing;

                    if (mediaPlayer == null) {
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

                    // The player's real state decides the action, not the flag: a playing player
                    // is paused and polling stops, otherwise playback starts and the polling loop
                    // begins.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // Advance the selection counter and reset the player when playback ends
                    if (mediaPlayer != null) {
                        // Registered again on each click, replacing any earlier completion
                        // listener on the same player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                VerseAudioFragment20.this.resetPlayer(mp);
                            }
                        });
                    }

                } else {
                    int selectedLanguage = preferences.getInt("SelectLanguage", 1);
                    if (selectedLanguage == 1) {
                        showMessage(VerseAudioFragment20.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (selectedLanguage == 2) {
                        showMessage(VerseAudioFragment20.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseAudioFragment20.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking is skipped while there is no player or it is idle after a reset, because
                // an idle player has no duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so the result is
                            // truncated: a 95,750 ms track at 40 percent gives 957 × 40 = 38,280
                            // ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar, which is what moves the thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // A verse that is still playing is reset so that it stops when the fragment leaves the
        // foreground; a paused player keeps its position.
        cancelTimer();
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
            resetPlayer(mediaPlayer);
        }
    }

    public static void showMessage(VerseAudioFragment20 v, String s) {
        AppUtils.showSnackbar(v.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    /**
     * Starts an already prepared player with no network check, and is called from onCreateView
     * when auto-play applies. It toggles playing rather than setting it, so the flag must be false
     * on entry.
     */
    public static void playVerse() {
        playing = !playing;
        if (playLabelText != null) {
            playLabelText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        // Playback has to start before updateProgress runs, because that method schedules polling
        // only while the player reports playing.
        mediaPlayer.start();
        updateProgress();

        // Advance the selection counter and reset the player when playback ends
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, pads only the seconds to two digits,
     * and adds hours only when they are nonzero. For example, 65,000 ms gives 0, 1 and 5, passed
     * on as "", 1, ":", "0" and 5, while 3,725,000 ms gives 1, 2 and 5.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) (milliseconds % 60000 / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.concat(hours, ":") : "", minutes, ":", AppUtils.concat((seconds < 10 ? "0" : ""), seconds));
    }

    public static void prepareMedia() {
        // Any failure while setting the source or preparing is only logged, and the bar is left as
        // it was.
        try {
            // Runs on a player that resetPlayer returned to idle: the URL is set again, and
            // prepare blocks until the stream can play.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Reached only when both calls succeed, so a failure leaves playerIdle unchanged and
            // the next click tries again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // Reset drops the source, so the player cannot play again until prepareMedia sets the
        // source and prepares it; playerIdle records this for the click and seek handlers.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        playing = false;
        if (playLabelText != null) {
            playLabelText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Reschedules itself 150 ms later only while the player reports playing, so the loop ends by
     * itself after a pause or completion.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: 30,000 ms of 120,000 ms gives 0.25, written as
            // 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    /**
     * Because there is one shared instance, removeCallbacks with it cancels whatever any caller
     * scheduled. Each run reschedules through updateProgress first, then shows the current
     * position.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));
        }
    };

    /**
     * Returns true only when the active network has the validated capability. No active network
     * gives null capabilities and false, and any exception, including one from a null context, is
     * printed and also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager ConnectionManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = ConnectionManager.getNetworkCapabilities(ConnectionManager.getActiveNetwork());
            return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
