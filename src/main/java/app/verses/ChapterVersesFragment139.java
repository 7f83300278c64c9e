/*
 * Shows one verse of chapter two, with its text in the language saved in shared preferences, a
 * background taken from saved settings, and an audio player that streams the verse from a URL.
 * onCreateView binds the views into static fields, and the static playback methods share these
 * with later instances, so the player, flags and views outlive a single fragment. A tap starts or
 * pauses playback, and updateProgress and progressRunnable post each other to move the seek bar.
 * Completion or onPause resets the player to idle, and preparePlayer must then load the source
 * again before the next start.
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

import app.util.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Most state is static, so a new instance of this fragment finds the MediaPlayer, flags and timer
 * left by the previous one, while its own onCreateView rebinds the static view fields to fresh
 * views.
 */
public class ChapterVersesFragment139 extends Fragment {
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer player;
    /**
     * True after onPlaybackCompleted has reset the player and false again once preparePlayer
     * succeeds. Taps and seek touches read it to decide whether the source must be reloaded.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView;
    public View rootView;
    public ConstraintLayout chapterLayout;
    public ConstraintLayout playLayout;
    public TextView sanskritTextView;
    public TextView englishTextView;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that loads
     * this class.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateProgress, which posts this runnable again while the player is playing,
     * so the two form a loop every 150 ms. Removing the callbacks, or a player that is not
     * playing, ends the loop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            ChapterVersesFragment139.updateProgress();
            long num = ChapterVersesFragment139.player.getCurrentPosition();
            ChapterVersesFragment139.currentTimeView.setText(ChapterVersesFragment139.formatTime(num));
        }
    };
    public int orientation;
    /**
     * Tracks the button's intended state and is flipped before the player acts, so it decides the
     * icon rather than player.isPlaying().
     */
    public static boolean isPlaying = false;
    /**
     * Holds the autoplay timer so the static cancelTimer can stop it from onPause.
     */
    public static CountDownTimer countDownTimer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // Written on every view creation, whatever the value of MainActivity.isTodayVerse.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);

        this.orientation = getResources().getConfiguration().orientation;
        // playTextView is looked up only outside landscape; in landscape it keeps whatever an
        // earlier instance stored, so later code either checks it for null or guards on
        // orientation.
        if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode wins over the saved background. Values 1 to 3 pick their own drawable and
        // player color, and any other value, including 0 or 5, falls to back_4.
        int fragmentBackground = preferences.getInt("Background", 1);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);
        if (nightMode) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (fragmentBackground == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (fragmentBackground == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (fragmentBackground == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar is a 0 to 100 percentage, which matches the scaling in updateProgress and in the
        // seek listener.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/ChapterTwo%2F29.mp3?alt=media&token=YOUR_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 both show the escaped Devanagari verse with their own play label and
        // translation, and any other value shows the transliteration and English. Only the verse
        // line breaks depend on orientation.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("\u0906\u0936\u094d\u091a\u0930\u094d\u092f\u0935\u0924\u094d\u092a\u0936\u094d\u092f\u0924\u093f \u0915\u0936\u094d\u091a\u093f\u0926\u0947\u0928 \u092e\u093e\u0936\u094d\u091a\u0930\u094d\u092f\u0935\u0926\u094d\u0935\u0926\u0924\u093f \u0924\u0925\u0948\u0935 \u091a\u093e\u0928\u094d\u092f: | \u0906\u0936\u094d\u091a\u0930\u094d\u092f\u0935\u091a\u094d\u091a\u0948\u0928\u092e\u0928\u094d\u092f: \u0936\u0943\u094d\u0923\u094b\u0924\u093f \u0936\u094d\u0930\u0941\u0924\u094d\u0935\u093e\u092a\u094d\u092f\u0947\u0928\u0902 \u0935\u0947\u0926 \u0928 \u091a\u0948\u0935 \u0915\u0936\u094d\u091a\u093f\u0924\u094d ||\u0968\u096f||");
            } else {
                sanskritTextView.setText("\u0906\u0936\u094d\u091a\u0930\u094d\u092f\u0935\u0924\u094d\u092a\u0936\u094d\u092f\u0924\u093f \u0915\u0936\u094d\u091a\u093f\u0926\u0947\u0928\n\u092e\u093e\u0936\u094d\u091a\u0930\u094d\u092f\u0935\u0926\u094d\u0935\u0926\u0924\u093f \u0924\u0925\u0948\u0935 \u091a\u093e\u0928\u094d\u092f: |\n\u0906\u0936\u094d\u091a\u0930\u094d\u092f\u0935\u091a\u094d\u091a\u0948\u0928\u092e\u0928\u094d\u092f: \u0936\u0943\u094d\u0923\u094b\u0924\u093f\n\u0936\u094d\u0930\u0941\u0924\u094d\u0935\u093e\u092a\u094d\u092f\u0947\u0928\u0902 \u0935\u0947\u0926 \u0928 \u091a\u0948\u0935 \u0915\u0936\u094d\u091a\u093f\u0924\u094d ||\u0968\u096f||");
            }
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("कुछ इस आत्मा को अद्भुत मानते हैं, कुछ इसे अद्भुत बताते हैं, और कुछ इसे अद्भुत के रूप में सुनते हैं। लेकिन कुछ और भी हैं जो उसे बिल्कुल नहीं जानते।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("कोणी या आत्म्याकडे विस्मयकारक म्हणून पाहतात, कोणी याचे वर्णन अद्भुत म्हणून करतात आणि कोणी याच्याबद्दल आश्चर्यकारक म्हणून ऐकतात. परंतु दुसरे असे आहेत की, जे त्याच्याबद्दल ऐकल्यावरही त्याला मुळीच जाणू शकत नाहीत.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("āśhcharya-vat paśhyati kaśhchid enan āśhcharya-vad vadati tathaiva chānyaḥ āśhcharya-vach chainam anyaḥ śhṛiṇoti śhrutvāpyenaṁ veda na chaiva kaśhchit");
            } else {
                sanskritTextView.setText("āśhcharya-vat paśhyati kaśhchid enan\nāśhcharya-vad vadati tathaiva chānyaḥ\nāśhcharya-vach chainam anyaḥ śhṛiṇoti\nśhrutvāpyenaṁ veda na chaiva kaśhchit");
            }
            englishTextView.setText("Some see the soul as amazing, some describe it as amazing, and some hear of the soul as amazing, while others, even on hearing, cannot understand it at all.");
        }

        // The timer is started only when no player exists yet. cancelTimer in onPause stops it when the
        // fragment leaves.
        if (player == null) {
            // The arguments are 2000 ms in total with a 500 ms interval.
            countDownTimer = new ChapterTwoAutoPlay29Timer(this, 2000, 500).start();
        }
        if (player != null) {
            // A player left by an earlier instance is given the source again here. Any exception
            // from that is printed inside preparePlayer and does not stop the view from being
            // built.
            preparePlayer();
            int duration = player.getDuration();
            durationView.setText(formatTime(duration));

            boolean autoPlay = preferences.getBoolean("IsAutoPlay", true);
            // Autoplay defaults to on and applies only while ChapterTwoActivity.currentVerse is
            // 29.
            if (autoPlay && ChapterTwoActivity.currentVerse == 29) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Pausing stays possible offline because a playing player passes this check even
                // without a validated network.
                if (isNetworkAvailable(ChapterVersesFragment139.this.getContext()) || (player != null && player.isPlaying())) {
                    ChapterVersesFragment139.isPlaying = !ChapterVersesFragment139.isPlaying;

                    if (player == null) {
                        // MediaPlayer.create returns an already prepared player, so only later
                        // taps after a reset go through preparePlayer.
                        player = MediaPlayer.create(ChapterVersesFragment139.this.getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }
                    // MediaPlayer.create returns null when it cannot create the player, so the
                    // flag flip is undone and the tap leaves the UI unchanged.
                    if (player == null) {
                        ChapterVersesFragment139.isPlaying = !ChapterVersesFragment139.isPlaying;
                        return;
                    }
                    int duration = player.getDuration();
                    durationView.setText(formatTime(duration));

                    // The icon follows the flipped flag, and the actual start or pause below
                    // follows player.isPlaying(), so a mismatch between the two shows up on
                    // screen.
                    if (isPlaying) {
                        if (ChapterVersesFragment139.playTextView != null) {
                            ChapterVersesFragment139.playTextView.setVisibility(View.INVISIBLE);
                        }
                        ChapterVersesFragment139.playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (ChapterVersesFragment139.playTextView != null) {
                            ChapterVersesFragment139.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterVersesFragment139.playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (player.isPlaying()) {
                        // The progress loop is removed before pausing so the bar stops where
                        // playback stops.
                        ChapterVersesFragment139.handler.removeCallbacks(ChapterVersesFragment139.progressRunnable);
                        player.pause();
                    } else {
                        ChapterVersesFragment139.player.start();
                        ChapterVersesFragment139.updateProgress();
                    }

                    if (player != null) {
                        // The listener is set again on every tap. On natural completion it
                        // advances MainActivity.selectedItem before resetting the player.
                        ChapterVersesFragment139.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }
                        });
                    }
                } else {

                    // The language is read again at tap time, so a changed preference applies
                    // without rebuilding the view.
                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1) {
                        showMessage(ChapterVersesFragment139.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(ChapterVersesFragment139.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterVersesFragment139.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches on an idle or missing player are ignored, since seeking needs prepared
                // media.
                if (player != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division gives milliseconds per percent: with a 125000 ms
                            // track, each step is 1250 ms, so progress 40 seeks to 50000 ms. Any
                            // remainder under 100 ms is dropped.
                            int duration = player.getDuration() / 100;
                            int progress = seekBar.getProgress() * duration;
                            player.seekTo(progress);
                            currentTimeView.setText(formatTime(ChapterVersesFragment139.player.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the autoplay timer is cancelled here. Playback is stopped below by a full reset,
        // not a pause, and selectedItem is not advanced as it is on natural completion.
        cancelTimer();

        if (player != null && player.isPlaying()) {
            onPlaybackCompleted(player);
        }
    }

    /**
     * Called only on a player that is already prepared. It flips isPlaying rather than setting it
     * true, so it assumes the flag was false on entry.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        player.start();
        // Starts the progress loop, since updateProgress posts progressRunnable only while the
        // player reports playing.
        updateProgress();

        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    /**
     * Safe to call before any timer exists. A cancelled timer stays referenced in countDownTimer.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, padding only the seconds. For 3725000
     * ms: hours 1, minutes 2 and seconds 5 give the pieces "1:", 2, ":" and "05". For 65000 ms:
     * hours 0 leaves hoursText empty, with minutes 1 and seconds "05".
     */
    public static String formatTime(long num) {
        String hoursText = "";
        int hours = (int) (num / 3600000);
        int mins = (int) (num % 3600000) / 60000;
        int secs = (int) ((num % 3600000) % 60000 / 1000);
        if (hours > 0) {
            hoursText = AppUtils.concatIntString(hours, ":");
        }
        String secondsPrefix = "";
        if (secs < 10) {
            secondsPrefix = "0";
        }
        return AppUtils.concatParts(hoursText, mins, ":", AppUtils.concatStringInt(secondsPrefix, secs));
    }

    /**
     * Expects a player in the idle state, after reset. On any exception the trace is printed,
     * playerIdle keeps its old value and the seek bar is not reset.
     */
    public static void preparePlayer() {
        try {
            player.setDataSource(audioUrl);
            player.prepare();
            playerIdle = false;
            ChapterVersesFragment139.seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        ChapterVersesFragment139.seekBar.setProgress(0);
        ChapterVersesFragment139.playButton.setBackgroundResource(R.drawable.ic_play);
        ChapterVersesFragment139.currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (ChapterVersesFragment139.player.isPlaying()) {
            // The position is divided as a float before scaling: position 30000 over duration
            // 120000 gives 0.25, so the progress is 25.
            ChapterVersesFragment139.seekBar.setProgress((int) ((ChapterVersesFragment139.player.getCurrentPosition() / (float) ChapterVersesFragment139.player.getDuration()) * 100));
            // Posting again only while the player is playing lets the loop stop by itself at a
            // pause or at the end of playback.
            handler.postDelayed(progressRunnable, 150);
        }
    }

    public static void showMessage(ChapterVersesFragment139 chapterVersesFragment, String message) {
        AppUtils.displayMessage(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Any exception, such as a missing system service, counts as no network.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            // Only a network with validated internet access counts as connected
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
