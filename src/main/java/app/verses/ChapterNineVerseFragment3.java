/*
 * Shows one verse of chapter nine, with text picked by a stored language setting and a background
 * picked from stored preferences, and plays its audio through one MediaPlayer held in static
 * fields. onCreateView binds the views into static fields so the static helpers can update the
 * player UI from anywhere. A tap on the play button creates or reloads the player, toggles between
 * play and pause, and starts a 150 ms polling loop (updateProgress and progressUpdater) that moves
 * the seek bar and the elapsed time. When playback ends or the fragment pauses, onPlaybackComplete
 * resets the player and marks it idle, so the next play must pass through prepareMedia first.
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

import app.common.text.util.Strings;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterNineVerseFragment3 extends Fragment {
    
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public ConstraintLayout fragmentLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    
    /**
     * These views are static so the static helpers and the shared Runnable can reach them. Each
     * onCreateView rebinds them to the newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText,playTextView, currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class. Its only job here is to run progressUpdater.
     */
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true once onPlaybackComplete has reset the player, which leaves it without a data
     * source. prepareMedia sets it back to false. While it is true, the seek listener ignores
     * touches and a play tap reloads the player before starting.
     */
    private static boolean playerIdle = false;
    /**
     * Flipped by each accepted tap and by startPlayback, and cleared on completion. It only
     * chooses the play or pause icon and the label's visibility. Whether audio starts or pauses is
     * decided from mediaPlayer.isPlaying().
     */
    public static boolean isVersePlaying = false;
    
    public View rootView;
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // Records "TodayVerseFragment" as the current screen name in MainActivity. The chapter
        // list is hidden only when MainActivity.isTodayVerse is set.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label is looked up only in portrait. In landscape the static field keeps whatever it
        // held before, so later uses check it for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        
    
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita",
                Context.MODE_PRIVATE);
        // Night mode overrides the stored background choice. Otherwise 1, 2 and 3 pick their own
        // drawable and player colour, and any other value falls to the fourth. For example, a
        // stored 7 gives back_4 and playerColorFour, and a missing key reads as 1.
        int position = preferences.getInt("Background", 1);
        if(preferences.getBoolean("IsNightMode", false)) {
            fragmentLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if(position == 1) {
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (position == 2) {
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if(position == 3) {
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterNine%2F31.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // A maximum of 100 makes progress a percentage, which both updateProgress and the seek
        // calculation assume.
        playSeekBar.setMax(100);
        orientation = getResources().getConfiguration().orientation;
        int language = preferences.getInt("SelectLanguage",1);
        // Languages 1 and 2 show the verse in Devanagari, each with its own translation and label.
        // Any other value shows a transliteration with English text. Landscape puts each verse on
        // one line, and portrait breaks it with a newline.
        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("क्षिप्रं भवति धर्मात्मा शश्वच्छान्तिं निगच्छति | कौन्तेय प्रतिजानीहि न मे भक्त: प्रणश्यति ||३१||");
            } else {
                sanskritVerseText.setText("क्षिप्रं भवति धर्मात्मा शश्वच्छान्तिं निगच्छति |\nकौन्तेय प्रतिजानीहि न मे भक्त: प्रणश्यति ||३१||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("वह जल्द ही एक धर्मात्मा बन जाता है और शाश्वत शांति प्राप्त करता है, हे कौंतेय ! निर्भय हो जाओ और घोषणा करो कि मेरा भक्त कभी नष्ट नहीं होता।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("तो लवकरच धर्मात्मा होतो आणि त्याला शाश्वत शांती प्राप्त होते, हे कौंतेय ! निर्भय हो आणि घोषणा कर की, माझ्या भक्ताचा कधीही नाश होत नाही.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("kṣhipraṁ bhavati dharmātmā śhaśhvach-chhāntiṁ nigachchhati kaunteya pratijānīhi na me bhaktaḥ praṇaśhyati");
            } else {
                sanskritVerseText.setText("kṣhipraṁ bhavati dharmātmā śhaśhvach-chhāntiṁ nigachchhati\nkaunteya pratijānīhi na me bhaktaḥ praṇaśhyati");
            }
            englishVerseText.setText("Quickly they become virtuous, and attain lasting peace. O son of Kunti, declare it boldly that no devotee of Mine is ever lost.");
        }
        // With no player yet, an AutoPlayTimerNine31 is built with 2000 and 500 and stored in
        // countDownTimer, so onPause can cancel it through cancelCountdown.
        if (mediaPlayer == null) {
            AutoPlayTimerNine31 autoPlayTimerNine31 = new AutoPlayTimerNine31(this, 2000L, 500L);
            countDownTimer = autoPlayTimerNine31;
            autoPlayTimerNine31.start();
        }
        // A surviving player was reset by onPlaybackComplete, so it is reloaded before its
        // duration is read. Autoplay also needs IsAutoPlay, which defaults to true, and
        // ChapterNineActivity.currentPage to equal 31.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlayEnabled = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlayEnabled && ChapterNineActivity.currentPage == 31) {
                startPlayback();
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a network with the VALIDATED capability counts. Without one and with nothing
                // playing, nothing changes state and only the message is shown.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped before the player is built, so the null check below
                    // flips it back when creation fails. That keeps the flag unchanged on a failed
                    // tap.
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer == null) {
                        // The first tap creates the player straight from the URL. Later taps
                        // reload it through prepareMedia once a previous completion has
                        // reset it.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {
                        if(playTextView!=null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView!=null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Acting on the real player state keeps a pause from being sent to a stopped
                    // player. Starting also begins the progress loop, and pausing removes the
                    // pending update.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every accepted tap. Completion advances
                        // MainActivity.selectedItem by one and then runs the shared reset.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // Language 1 and language 2 each get their own message. Every other value,
                    // including ones not otherwise handled, gets the English text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(ChapterNineVerseFragment3.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterNineVerseFragment3.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterNineVerseFragment3.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Handle seek bar touch event
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, so integer
                            // division truncates. For example, 250000 ms at progress 40 gives 2500
                            // * 40 = 100000 ms. A clip shorter than 100 ms always seeks to 0.
                            int duration = mediaPlayer.getDuration();
                            int progress = seekBar.getProgress();
                            int newPosition = (duration / 100) * progress;
                            mediaPlayer.seekTo(newPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb. The
                // seek above is posted, so the progress it reads is the value after this event
                // applies.
                return false;
            }
        });
        return rootView;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        cancelCountdown();
        // A playing verse is fully reset, not just paused. When the view comes back, the player
        // therefore has to be reloaded through prepareMedia, as the mediaPlayer != null branch in
        // onCreateView does.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }
    
    /**
     * Returns false when the active network lacks the VALIDATED capability, when capabilities come
     * back null, or when any exception is thrown. The exception is only printed.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean value = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                value = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
    
    public static String formatTime(long time) {
        // Example for 3725000 ms: hours = 1; minutes = 125000 / 60000 = 2; seconds = 5000 / 1000 =
        // 5. A seconds value below 10 gets a leading "0", and the hours piece is passed as empty
        // when hours is 0.
        int hours = (int) (time / (60 * 60 * 1000));
        int minutes = (int) ((time % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) ((time % (60 * 1000)) / 1000);
        return Strings.concat(hours > 0 ? Strings.concatNumberText(hours, ":") : "", minutes, ":",
                Strings.concatTextNumber(seconds < 10 ? "0" : "", seconds));
    }
    
    /**
     * Needs audioUrl to be set by onCreateView and the player to be in its reset state. Any
     * exception is printed and swallowed, so playerIdle then stays true and the seek bar is left
     * unchanged.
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
     * Each run calls updateProgress, which reposts this Runnable after 150 ms only while audio is
     * playing. The loop therefore ends on its own after a pause or completion, besides the
     * explicit removeCallbacks calls.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    
    /**
     * This is the shared end state for natural completion, reached through both completion
     * listeners, and for onPause. Removing the callbacks stops the polling loop, and clearing
     * isVersePlaying makes the next tap flip it back to true.
     */
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // Reset the MediaPlayer and seek bar
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if(playTextView!=null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // The text is written directly rather than through formatTime, which would build the same
        // "0:00" for zero.
        currentTimeText.setText("0:00");
    }
    
    /**
     * Holds the timer started in onCreateView, so cancelCountdown can stop it. It stays null until
     * a view is created with no player.
     */
    public static CountDownTimer countDownTimer = null;
    
    /**
     * Needs a non-null, prepared mediaPlayer, since it calls start before the null check. The flag
     * is toggled, not set, so it assumes isVersePlaying was false beforehand.
     */
    public static void startPlayback() {
        isVersePlaying = !isVersePlaying;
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
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }
    
    /**
     * Only cancels. The reference is kept, so a later call cancels the same timer again.
     */
    public static void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    
    /**
     * Example: a position of 30000 ms in a 120000 ms clip gives 0.25 * 100 = 25. The float cast
     * keeps that fraction from truncating to 0 before the multiply.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            playSeekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }
    
    /**
     * Depends on rootView, so it works only after onCreateView has run for the given fragment.
     */
    public static void showMessage(ChapterNineVerseFragment3 chapterNineVerseFragment3, String message) {
        Strings.showNotice(chapterNineVerseFragment3.rootView, R.id.chaptersFragmentLayout,
                message, -1);
    }
    
    /**
     * Both are static and assigned in onCreateView, so the static prepareMedia can read audioUrl
     * and other instances see the latest values.
     */
    public static SharedPreferences preferences;
    public static String audioUrl;
}
