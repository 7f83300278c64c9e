/*
 * Shows one verse in the script and translation picked by the language preference and orientation,
 * themes the screen from the background preference, and drives a single audio player for audioUrl.
 * The player, controls, handler and flags are static so timer classes and static helpers can reach
 * them after the view is rebuilt. onCreateView either starts a countdown timer (no player yet) or
 * reloads an existing player and may auto-play; the play button toggles playback. While playing,
 * updateSeekProgress and progressRunnable repost each other to move the bar. Completion and
 * onPause both call onPlaybackComplete, which resets the player and sets playerIdle so the next
 * press prepares it again through prepareAudio.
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

import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenVerseFragment2 extends Fragment {

    /**
     * Static so timers and static helpers can update them; each onCreateView rebinds them to the
     * newly inflated view.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;


    /**
     * Shared player, null until a timer or the play button creates it; kept across view rebuilds.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete after reset and cleared by prepareAudio; the play button and seek
     * listener check it so a reset player is given its source again before use.
     */
    private static boolean playerIdle = false;
    public TextView sanskritVerseText, englishVerseText;
    /**
     * Carries progressRunnable; removing its callbacks stops the progress loop.
     */
    public static final Handler handler = new Handler();
    public static SharedPreferences preferences;

    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    public static String audioUrl;
    /**
     * One polling step: it refreshes the bar and time text, and updateSeekProgress reposts it only
     * while the player is playing, so the loop ends on pause or completion.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };
    /**
     * The state shown on the button, flipped before the player is touched and flipped back if
     * creation fails.
     */
    public static boolean isPlaying = false;
    public View rootView;
    public int orientation;
    /**
     * Held statically so cancelTimer can stop a pending timer when onPause runs.
     */
    public static CountDownTimer countDownTimer = null;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment,container, false);
        MainActivity.currentFragmentName="TodayVerseFragment";


        // When the screen is opened as the day's verse, the chapter list is hidden.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // playTextView is bound only outside landscape, and every later write to it is guarded by
        // the same orientation check or a null check.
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
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the background choice; values 1 to 3 pick their own drawable and
        // player color, and any other value, for example 7, falls through to back_4.
        int background = preferences.getInt("Background", 1);


        if (preferences.getBoolean("IsNightMode", false)) {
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

        // Progress is kept in percent, 0 to 100, which both updateSeekProgress and the seek
        // listener assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F29.mp3?alt=media&token=YOUR_TOKEN";



        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 show the Devanagari verse with a translation in that language; any
        // other value shows the transliteration with English. Landscape keeps each verse on one
        // line, portrait splits it with a newline.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("अनन्तश्चास्मि नागानां वरुणो यादसामहम् | पितृणामर्यमा चास्मि यम: संयमतामहम् ||२९||");
            } else {
                sanskritVerseText.setText("अनन्तश्चास्मि नागानां वरुणो यादसामहम् |\nपितृणामर्यमा चास्मि यम: संयमतामहम् ||२९||");
            }            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("सांपों में मैं अनंत हूं और जलीय जंतुओं में मैं वरुण हूं। दिवंगत पूर्वजों के बीच, मैं आर्यमा, और नियामकों में, मृत्यु का नियंत्रक, यमदेव मैं हूं।");

            } else if (language == 2) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("नागांमध्ये अनंत मी आहे आणि जलचरांमध्ये मी वरूण आहे. पितरांमध्ये अर्यमा मी आहे आणि नियमन करणाऱ्यांमध्ये मुत्युचा नियंता यमदेव मी आहे.");

            }
        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");

            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("anantaśh chāsmi nāgānāṁ varuṇo yādasām aham pitr\u0304\u0323\u012bṇām aryamā chāsmi yamaḥ sanyamatām aham");

            } else {
                sanskritVerseText.setText("anantaśh chāsmi nāgānāṁ varuṇo yādasām aham\npitr\u0304\u0323\u012bṇām aryamā chāsmi yamaḥ sanyamatām aham");

            }
            englishVerseText.setText("Amongst the snakes I am Anant; amongst aquatics I am Varun. Amongst the departed ancestors I am Aryama; amongst dispensers of law I am Yamraj, the lord of death.");
        }
        // With no player yet, a countdown of 2000 ms ticking every 500 ms is started and stored in
        // countDownTimer so onPause can cancel it.
        if(mediaPlayer==null)
        {
            countDownTimer=new AutoPlayTimer4(this,2000,500);
            countDownTimer.start();
        }
        // A player left over from an earlier view is reloaded here. It starts at once only if
        // auto-play is on (default true) and currentVerse is 29.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay",true)&&ChapterTenActivity.currentVerse==29)
            {
                playVerse();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated connection and with nothing playing, nothing is toggled, and
                // a message in the selected language is shown instead.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null on failure; the flag is flipped back so it
                    // stays in step with the unchanged button.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {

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
                    // The real pause or start follows the player's own state rather than
                    // isPlaying; pausing also removes the pending progress callback so the bar
                    // stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion, MainActivity.selectedItem is incremented and player and
                        // controls are reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterTenVerseFragment2.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterTenVerseFragment2.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterTenVerseFragment2.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 185000 ms track at progress 40 gives (185000 / 100) * 40
                            // = 74000 ms. The duration is divided first in integers, so the target
                            // can land up to 99 ms early.
                            int divisionFactor = 100;
                            int progress = seekBar.getProgress();
                            int newPosition = (mediaPlayer.getDuration() / divisionFactor) * progress;
                            mediaPlayer.seekTo(newPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    /**
     * Shows a short Snackbar through AppUtils on the fragment's root view; rootView must already
     * be inflated by onCreateView.
     */
    public static void showMessage(ChapterTenVerseFragment2 chapterFragment, String message) {
        AppUtils.showMessage(chapterFragment.rootView,R.id.chaptersFragmentLayout,message,Snackbar.LENGTH_SHORT);
    }

    /**
     * Online means the active network reports a validated internet capability; null capabilities
     * or any exception give false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * When onPause runs, a pending timer is cancelled, and audio still playing is reset along with the
     * controls.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts the shared player without checking connectivity or playerIdle; callers make sure
     * mediaPlayer is non-null, as onCreateView does. isPlaying is toggled rather than set, so it
     * ends true only if it was false before.
     */
    public static void playVerse()
    {
        isPlaying=!isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);

        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekProgress();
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
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, printed 1:2:05, while 65000 ms
     * prints 1:05. Minutes are not zero-padded and the hour part appears only when nonzero.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Loads and prepares audioUrl synchronously on the calling thread, then rewinds the bar. Any
     * failure is only printed and never reaches the caller.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the player to an idle state and the controls to their start state; the player object
     * is kept and is prepared again on the next press. Used both on completion and from onPause.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset drops the data source, which is why playerIdle is set right after.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Example: position 30000 of 120000 ms gives 25. The cast to float keeps the ratio from
     * truncating to 0. Each call while playing schedules progressRunnable 150 ms later, which
     * calls back here.
     */
    public static void updateSeekProgress() {
        if (mediaPlayer.isPlaying()) {

            int seekProgress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(seekProgress);
            int delay = 150; // Adjust the delay value as needed
            handler.postDelayed(progressRunnable, delay);
        }
    }
}
