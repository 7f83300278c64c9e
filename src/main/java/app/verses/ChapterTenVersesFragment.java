/*
 * Shows one verse with its text in one of three languages and a single-verse audio player. The
 * player's state lives in static fields, so the setup timer, the activity and later instances of
 * the fragment all reach the same player and views. onCreateView binds the views and styles them
 * from stored preferences. It then either defers player setup to a timer or, when a player already
 * exists, prepares it and may start it at once. Playback runs from the play button or
 * startPlayback, with a 150 ms handler loop moving the seek bar. Completion or onPause resets the
 * player and marks it idle, so the next play prepares it again.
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

import app.util.common.helpers.AppUtils;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.google.android.material.snackbar.Snackbar;
import android.content.res.Configuration;

public class ChapterTenVersesFragment extends Fragment {
    public ConstraintLayout chaptersLayout;

    @SuppressLint({"StaticFieldLeak"})
    public static Button playButton;

    @SuppressLint({"StaticFieldLeak"})
    public static SeekBar seekBar;

    @SuppressLint({"StaticFieldLeak"})
    public static TextView totalDurationView;
    /**
     * The inflated root, kept per instance so showSnackbar can anchor its message in this
     * fragment's own layout.
     */
    public View view;

    @SuppressLint({"StaticFieldLeak"})
    public static TextView currentTimeView;
    /**
     * Assigned in onCreateView and read from this static field by prepareMediaPlayer, the play
     * button and the timer that creates the player.
     */
    public static String audioUrl;
    /**
     * One player shared by every instance; it stays null until the setup timer or the play button
     * creates it, and completion only resets it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true by onPlaybackComplete after reset and false once prepareMediaPlayer succeeds; while
     * true, seek bar touches are ignored and the next button press prepares the player again
     * before playing.
     */
    private static boolean playerIdle = false;
    /**
     * Flipped on each button press before the player is checked; it picks the play or pause icon,
     * while whether audio actually starts or pauses follows mediaPlayer.isPlaying().
     */
    public static boolean playing = false;

    @SuppressLint({"StaticFieldLeak"})
    public static TextView playTextView;
    public static SharedPreferences preferences;
    public ConstraintLayout playVerseLayout;
    public int orientation;
    public TextView sanskritText;
    public TextView englishText;
    /**
     * Kept in a static field so the static cancelTimer can stop a pending setup when onPause runs.
     */
    public static CountDownTimer countDownTimer = null;
    /**
     * Drives the progress loop: updateSeekBar posts progressRunnable, which calls updateSeekBar
     * again, so one post keeps the loop going until playback stops.
     */
    public static final Handler progressHandler = new Handler();
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            ChapterTenVersesFragment.updateSeekBar();
            // The time label is set after updateSeekBar, so it still shows the position on the
            // last run, when the loop does not repost.
            ChapterTenVersesFragment.currentTimeView.setText(ChapterTenVersesFragment.formatTime(ChapterTenVersesFragment.mediaPlayer.getCurrentPosition()));
        }
    };

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        this.view = layoutInflater.inflate(com.zalrovik.bhagavadgita.R.layout.chapter_verses_fragment, viewGroup, false);
        // Records this fragment's name in MainActivity, and hides MainActivity's chapter list only
        // when it is in today's-verse mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        this.sanskritText = (TextView) this.view.findViewById(com.zalrovik.bhagavadgita.R.id.sanskritVerseText);
        this.englishText = (TextView) this.view.findViewById(com.zalrovik.bhagavadgita.R.id.englishVerseText);
        this.orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape; in landscape playTextView keeps
        // whatever value the static field already had, so every later use checks orientation or
        // null first.
        if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = (TextView) this.view.findViewById(com.zalrovik.bhagavadgita.R.id.playTextView);
        }
        currentTimeView = (TextView) this.view.findViewById(com.zalrovik.bhagavadgita.R.id.currentTime);
        totalDurationView = (TextView) this.view.findViewById(com.zalrovik.bhagavadgita.R.id.totalDuration);
        seekBar = (SeekBar) this.view.findViewById(com.zalrovik.bhagavadgita.R.id.playSeekBar);
        playButton = (Button) this.view.findViewById(com.zalrovik.bhagavadgita.R.id.playVerseButton);
        this.playVerseLayout = (ConstraintLayout) this.view.findViewById(com.zalrovik.bhagavadgita.R.id.playVerseLayout);
        this.playVerseLayout = (ConstraintLayout) this.view.findViewById(com.zalrovik.bhagavadgita.R.id.playVerseLayout);
        this.chaptersLayout = (ConstraintLayout) this.view.findViewById(com.zalrovik.bhagavadgita.R.id.chaptersFragmentLayout);
        // The click listener and the setup path read language and auto-play from this same static
        // preferences object, so it is assigned before either can run.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        boolean nightMode = preferences.getBoolean("IsNightMode", false);
        int background = preferences.getInt("Background", 1);
        // Night mode overrides the chosen background. Values 1, 2 and 3 each pick their own
        // drawable and player colour, and any other value falls to the fourth set. For example,
        // night off with background 7 gives back_4 with playerColorFour.
        if (nightMode) {
            this.chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_5);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorNight));
        } else if (background == 1) {
            this.chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_1);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorOne));
        } else if (background == 2) {
            this.chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_2);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorTwo));
        } else if (background == 3) {
            this.chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_3);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorThree));
        } else {
            this.chaptersLayout.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.back_4);
            this.playVerseLayout.setBackgroundColor(getResources().getColor(com.zalrovik.bhagavadgita.R.color.playerColorFour));
        }
        // Progress is kept as a percentage from 0 to 100; updateSeekBar and the touch seek both
        // scale by 100 against the player's duration.
        seekBar.setMax(100);
        // One fixed audio source for this verse. prepareMediaPlayer, the play button and the
        // creating timer all read it from this static field.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F42.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        this.orientation = getResources().getConfiguration().orientation;
        // Language 1 and language 2 each have their own stored text, and any other value falls
        // back to the English set with the romanised verse. In landscape the verse stays on one
        // line; otherwise a newline splits it into two half-verses.
        int language = preferences.getInt("SelectLanguage", 1);
        if (language == 1) {
            if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
            }
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.sanskritText.setText("\u0905\u0925\u0935\u093e \u092c\u0939\u0941\u0928\u0948\u0924\u0947\u0928 \u0915\u093f\u0902 \u091c\u094d\u091e\u093e\u0924\u0947\u0928 \u0924\u0935\u093e\u0930\u094d\u091c\u0941\u0928 | \u0935\u093f\u0937\u094d\u091f\u092d\u094d\u092f\u093e\u0939\u092e\u093f\u0926\u0902 \u0915\u0943\u0924\u094d\u0938\u094d\u0928\u092e\u0947\u0915\u093e\u0902\u0936\u0947\u0928 \u0938\u094d\u0925\u093f\u0924\u094b \u091c\u0917\u0924\u094d ||\u096a\u0968||");
            } else {
                this.sanskritText.setText("\u0905\u0925\u0935\u093e \u092c\u0939\u0941\u0928\u0948\u0924\u0947\u0928 \u0915\u093f\u0902 \u091c\u094d\u091e\u093e\u0924\u0947\u0928 \u0924\u0935\u093e\u0930\u094d\u091c\u0941\u0928 |\n\u0935\u093f\u0937\u094d\u091f\u092d\u094d\u092f\u093e\u0939\u092e\u093f\u0926\u0902 \u0915\u0943\u0924\u094d\u0938\u094d\u0928\u092e\u0947\u0915\u093e\u0902\u0936\u0947\u0928 \u0938\u094d\u0925\u093f\u0924\u094b \u091c\u0917\u0924\u094d ||\u096a\u0968||");
            }
            this.englishText.setText("\u0932\u0947\u0915\u093f\u0928 \u0939\u0947 \u0905\u0930\u094d\u091c\u0941\u0928! \u0907\u0938 \u0938\u093e\u0930\u0947 \u0935\u093f\u0938\u094d\u0924\u0943\u0924 \u091c\u094d\u091e\u093e\u0928 \u0915\u0940 \u0915\u094d\u092f\u093e \u0906\u0935\u0936\u094d\u092f\u0915\u0924\u093e \u0939\u0948? \u092e\u0947\u0930\u0947 \u0915\u0947\u0935\u0932 \u090f\u0915\u0939\u0940 \u0905\u0902\u0936 \u0938\u0947 \u092e\u0948\u0902\u0928\u0947 \u0907\u0938 \u092a\u0942\u0930\u0940 \u0926\u0941\u0928\u093f\u092f\u093e \u092a\u0930 \u0915\u092c\u094d\u091c\u093e \u0915\u0930 \u0932\u093f\u092f\u093e \u0939\u0948\u0964");
        } else if (language == 2) {
            if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
            }
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.sanskritText.setText("\u0905\u0925\u0935\u093e \u092c\u0939\u0941\u0928\u0948\u0924\u0947\u0928 \u0915\u093f\u0902 \u091c\u094d\u091e\u093e\u0924\u0947\u0928 \u0924\u0935\u093e\u0930\u094d\u091c\u0941\u0928 | \u0935\u093f\u0937\u094d\u091f\u092d\u094d\u092f\u093e\u0939\u092e\u093f\u0926\u0902 \u0915\u0943\u0924\u094d\u0938\u094d\u0928\u092e\u0947\u0915\u093e\u0902\u0936\u0947\u0928 \u0938\u094d\u0925\u093f\u0924\u094b \u091c\u0917\u0924\u094d ||\u096a\u0968||");
            } else {
                this.sanskritText.setText("\u0905\u0925\u0935\u093e \u092c\u0939\u0941\u0928\u0948\u0924\u0947\u0928 \u0915\u093f\u0902 \u091c\u094d\u091e\u093e\u0924\u0947\u0928 \u0924\u0935\u093e\u0930\u094d\u091c\u0941\u0928 |\n\u0935\u093f\u0937\u094d\u091f\u092d\u094d\u092f\u093e\u0939\u092e\u093f\u0926\u0902 \u0915\u0943\u0924\u094d\u0938\u094d\u0928\u092e\u0947\u0915\u093e\u0902\u0936\u0947\u0928 \u0938\u094d\u0925\u093f\u0924\u094b \u091c\u0917\u0924\u094d ||\u096a\u0968||");
            }
            this.englishText.setText("\u092a\u0930\u0902\u0924\u0941 \u0939\u0947 \u0905\u0930\u094d\u091c\u0941\u0928\u093e ! \u092f\u093e \u0938\u093e\u0931\u094d\u092f\u093e \u0938\u0935\u093f\u0938\u094d\u0924\u0930 \u091c\u094d\u091e\u093e\u0928\u093e\u091a\u0940 \u0915\u093e\u092f \u0906\u0935\u0936\u094d\u092f\u0915\u0924\u093e \u0906\u0939\u0947? \u092e\u093e\u091d\u094d\u092f\u093e \u0915\u0947\u0935\u0933 \u090f\u0915\u093e\u091a \u0905\u0902\u0936\u093e\u0928\u0947 \u092e\u0940 \u0939\u0947 \u0938\u0902\u092a\u0942\u0930\u094d\u0923 \u0935\u093f\u0936\u094d\u0935 \u0935\u094d\u092f\u093e\u092a\u0942\u0928 \u0927\u093e\u0930\u0923 \u0915\u0930\u0942\u0928 \u0930\u093e\u0939\u093f\u0932\u094b \u0906\u0939\u0947.");
        } else {
            if (this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.sanskritText.setText("atha v\u0101 bahunaitena ki\u1e41 j\u00f1\u0101tena tav\u0101rjuna vi\u1e63h\u1e6dabhy\u0101ham ida\u1e41 k\u1e5bitsnam ek\u0101n\u015bhena sthito jagat");
            } else {
                this.sanskritText.setText("atha v\u0101 bahunaitena ki\u1e41 j\u00f1\u0101tena tav\u0101rjuna\nvi\u1e63h\u1e6dabhy\u0101ham ida\u1e41 k\u1e5bitsnam ek\u0101n\u015bhena sthito jagat");
            }
            this.englishText.setText("What need is there for all this detailed knowledge, O Arjun? Simply know that by one fraction of my being, I pervade and support this entire creation.");
        }
        // With no player yet, setup is deferred to a 2000 ms timer ticking every 500 ms. onPause
        // cancels it if the fragment goes away first.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTenTimer(this, 2000L, 500L);
            countDownTimer.start();
        }
        // A player left by an earlier instance is given the source again and prepared before its
        // duration is shown. Auto-play starts it only when the preference, default true, is on and
        // the activity's current verse is 42.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTenActivity.currentVerse == 42) {
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a validated network nothing is touched unless a verse is playing, which
                // is paused. Otherwise the user only gets a message in the stored language.
                if (ChapterTenVersesFragment.this.isNetworkAvailable(ChapterTenVersesFragment.this.getContext()) || (ChapterTenVersesFragment.mediaPlayer != null && ChapterTenVersesFragment.mediaPlayer.isPlaying())) {
                    // playing is flipped up front and flipped back below if no player could be
                    // made, so a failed create leaves the icon state as it was.
                    ChapterTenVersesFragment.playing = !ChapterTenVersesFragment.playing;
                    // A player from MediaPlayer.create arrives already prepared, so only a player
                    // left idle by onPlaybackComplete goes through prepareMediaPlayer.
                    if (ChapterTenVersesFragment.mediaPlayer == null) {
                        ChapterTenVersesFragment.mediaPlayer = MediaPlayer.create(ChapterTenVersesFragment.this.getContext(), Uri.parse(ChapterTenVersesFragment.audioUrl));
                    } else if (playerIdle) {
                        ChapterTenVersesFragment.prepareMediaPlayer();
                    }
                    if (ChapterTenVersesFragment.mediaPlayer == null) {
                        ChapterTenVersesFragment.playing = !ChapterTenVersesFragment.playing;
                        return;
                    }
                    // The duration is refreshed on every press because the player may have just
                    // been created or prepared again.
                    ChapterTenVersesFragment.totalDurationView.setText(ChapterTenVersesFragment.formatTime(ChapterTenVersesFragment.mediaPlayer.getDuration()));
                    // The icon and the visibility of the label follow the flipped flag;
                    // playTextView is null-checked because it is bound only outside landscape.
                    if (ChapterTenVersesFragment.playing) {
                        if (ChapterTenVersesFragment.playTextView != null) {
                            ChapterTenVersesFragment.playTextView.setVisibility(View.INVISIBLE);
                        }
                        ChapterTenVersesFragment.playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_pause);
                    } else {
                        if (ChapterTenVersesFragment.playTextView != null) {
                            ChapterTenVersesFragment.playTextView.setVisibility(View.VISIBLE);
                        }
                        ChapterTenVersesFragment.playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_play);
                    }
                    // The player's real state decides the action: a playing player is paused and
                    // its progress loop removed, otherwise it starts and updateSeekBar begins the
                    // loop again.
                    if (ChapterTenVersesFragment.mediaPlayer.isPlaying()) {
                        ChapterTenVersesFragment.progressHandler.removeCallbacks(ChapterTenVersesFragment.progressRunnable);
                        ChapterTenVersesFragment.mediaPlayer.pause();
                    } else {
                        ChapterTenVersesFragment.mediaPlayer.start();
                        ChapterTenVersesFragment.updateSeekBar();
                    }
                    if (ChapterTenVersesFragment.mediaPlayer != null) {
                        // The listener is set again on every press; each call to
                        // setOnCompletionListener replaces the one set before.
                        ChapterTenVersesFragment.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                // The counter is advanced only on natural completion. onPause calls
                                // onPlaybackComplete directly and leaves it unchanged.
                                MainActivity.selectedItem++;
                                ChapterTenVersesFragment.onPlaybackComplete(player);
                            }
                        });
                    }
                    return;
                }
                // Reached only with no validated network and nothing playing. Languages 1 and 2
                // get their own message and any other value gets the English one.
                int language = ChapterTenVersesFragment.preferences.getInt("SelectLanguage", 1);
                if (language == 1) {
                    ChapterTenVersesFragment.showSnackbar(ChapterTenVersesFragment.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                } else if (language == 2) {
                    ChapterTenVersesFragment.showSnackbar(ChapterTenVersesFragment.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                } else {
                    ChapterTenVersesFragment.showSnackbar(ChapterTenVersesFragment.this, "Please Connect to Internet..");
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored with no player or an idle one, because a reset player has no
                // prepared duration to seek in. Returning false in both branches lets the SeekBar
                // handle the touch itself and move its thumb.
                if (ChapterTenVersesFragment.mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Divides before multiplying, so seeks land on whole hundredths of the
                            // duration: 123456 ms at progress 50 gives 1234 * 50 = 61700 ms.
                            int duration = (ChapterTenVersesFragment.mediaPlayer.getDuration() / 100) * ((SeekBar) view).getProgress();
                            ChapterTenVersesFragment.mediaPlayer.seekTo(duration);
                            ChapterTenVersesFragment.currentTimeView.setText(ChapterTenVersesFragment.formatTime(ChapterTenVersesFragment.mediaPlayer.getCurrentPosition()));
                        }
                    });
                    return false;
                }
                return false;
            }
        });
        return this.view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pending setup timer is stopped first. Then a player that is playing is reset, so audio
        // does not continue after the fragment leaves view; a paused player is left as it is.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Starts the shared player on the auto-play path. mediaPlayer must be non-null, since start is
     * called before the null check. playing is flipped rather than set, so it ends true only if it
     * was false before.
     */
    public static void startPlayback() {
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    MainActivity.selectedItem++;
                    ChapterTenVersesFragment.onPlaybackComplete(player);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was ever made, and cancelling a timer that already finished has
     * no effect.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, shows the hour only when it is nonzero
     * and pads the seconds to two digits. For example, 125000 gives 2 min 5 s, so "2:05"; 3725000
     * gives 1 h with 125000 left over, so "1:2:05".
     */
    public static String formatTime(long millis) {
        int hours = (int) ((millis / 1000) / 3600);
        long millis2 = millis % 3600000;
        int minutes = (int) (millis2 / 60000);
        int seconds = (int) ((millis2 % 60000) / 1000);
        StringBuilder timeString = new StringBuilder();
        if (hours > 0) {
            timeString.append(hours).append(":");
        }
        timeString.append(minutes).append(":");
        if (seconds < 10) {
            timeString.append("0");
        }
        timeString.append(seconds);
        return timeString.toString();
    }

    /**
     * The seek bar is reset last. Any failure while setting the source or preparing is printed
     * and swallowed, leaving the player in whatever state it reached.
     */
    public static void prepareMediaPlayer() {
        try {
            // MediaPlayer accepts setDataSource only in its idle state, which the reset in
            // onPlaybackComplete provides; prepare then blocks the caller until the stream is
            // ready.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"SetTextI18n"})
    public static void onPlaybackComplete(MediaPlayer player) {
        // reset returns the player to idle and drops its source, which is why playerIdle is raised
        // and the next play goes through prepareMediaPlayer. The rest puts the UI back to its
        // start: label shown, bar at zero, play icon, time 0:00.
        player.reset();
        playerIdle = true;
        progressHandler.removeCallbacks(progressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(com.zalrovik.bhagavadgita.R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateSeekBar() {
        // The loop continues only while audio plays, so pausing or completing ends it even without
        // removing the callback.
        if (mediaPlayer.isPlaying()) {
            // The float cast avoids integer division: 30000 of 120000 ms gives 0.25 * 100 = 25,
            // where integer math would give 0.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100.0f);
            seekBar.setProgress(progress);
            progressHandler.postDelayed(progressRunnable, 150L);
        }
    }

    /**
     * Passes the message to AppUtils.showMessage with the given instance's own root view and the
     * chaptersFragmentLayout id, for the short Snackbar length.
     */
    public static void showSnackbar(ChapterTenVersesFragment chapterTenVersesFragment, String message) {
        AppUtils.showMessage(chapterTenVersesFragment.view, com.zalrovik.bhagavadgita.R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * Returns true only when the active network reports the validated capability, meaning the
     * system confirmed it reaches the internet. No active network, null capabilities, a null
     * context or any other exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
