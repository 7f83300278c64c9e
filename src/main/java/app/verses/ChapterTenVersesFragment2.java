/*
 * Shows verse 25 of chapter ten in the language chosen in preferences and plays its recited audio
 * through one MediaPlayer held in a static field. The player, the playback views and the flags
 * isPlaying and playerIdle are static, so static methods such as playVerse, updateProgress and
 * onPlaybackComplete can drive them, and each onCreateView rebinds the views. With no player,
 * onCreateView starts a countdown; a leftover player is re-prepared and may auto-play. Completion,
 * and onPause while playing, end in onPlaybackComplete, which resets the player to idle so the
 * play button re-prepares it before starting again.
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

public class ChapterTenVersesFragment2 extends Fragment {
    /**
     * One handler drives the progress loop; removing progressUpdater from it is what stops the
     * loop.
     */
    public static final Handler handler = new Handler();
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True from onPlaybackComplete's reset until prepareAudio succeeds. While true, the seek bar
     * ignores touches and the play button re-prepares before starting.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Runs every 150 ms while audio plays: updateProgress moves the bar and reposts this runnable,
     * then the elapsed label is refreshed. It needs a non-null mediaPlayer whenever it runs.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Drives the play/pause icon; the click handler flips it before toggling the player.
     */
    public static boolean isPlaying = false;
    /**
     * Kept so onPause can cancel a countdown that has not finished yet.
     */
    public static CountDownTimer countDownTimer = null;
    public TextView sanskritVerseView;
    public TextView englishVerseView;
    public View rootView;
    public int orientation;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chapterLayout;

    /**
     * rootView must already be inflated, since the message is shown through it.
     */
    public static void showMessage(ChapterTenVersesFragment2 versesFragment2, String message) {
        AppUtils.showMessage(versesFragment2.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // The chapter list is hidden only in today's-verse mode; otherwise its visibility is left
        // alone.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        // In landscape the static playTextView is not rebound, so every text write to it below is
        // guarded by the same orientation test.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Background, IsNightMode, SelectLanguage and IsAutoPlay are all read from this private
        // preference file.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int selectedBackground = preferences.getInt("Background", 1);

        // Night mode overrides the chosen background. Background values 1 to 3 each pick their own
        // drawable and player color, and any other value falls to the fourth set.
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBackground == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBackground == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBackground == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // The bar holds a percentage, which both updateProgress and the seek handler assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F25.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 both show the verse in Devanagari and differ only in the translation and
        // caption. Any other value shows the romanized verse with English. A missing setting reads
        // as 1. Landscape keeps the two half-lines on one line; portrait splits them with a
        // newline.
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseView.setText("महर्षीणां भृगुरहं गिरामस्म्येकमक्षरम् | यज्ञानां जपयज्ञोऽस्मि स्थावराणां हिमालय: ||२५||");
            } else
                sanskritVerseView.setText("महर्षीणां भृगुरहं गिरामस्म्येकमक्षरम् |\nयज्ञानां जपयज्ञोऽस्मि स्थावराणां हिमालय: ||२५||");
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseView.setText("महर्षि में मैं भृगु हूं, ध्वनि में मैं दिव्य ॐकार हूं। मैं यज्ञों में जपयज्ञ हूँ और अचल पदार्थों में हिमालय पर्वत हूँ।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseView.setText("महर्षींमध्ये भृगू मी आहे, ध्वनीमध्ये दिव्य ॐकार मी आहे. यज्ञांमध्ये जपयज्ञ मी आहे आणि अचल पदार्थांमध्ये हिमालय पर्वत मी आहे.");
            }
        }  else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("maharṣhīṇāṁ bhṛigur ahaṁ girām asmyekam akṣharam yajñānāṁ japa-yajño ’smi sthāvarāṇāṁ himālayaḥ");
            else
                sanskritVerseView.setText("maharṣhīṇāṁ bhṛigur ahaṁ girām asmyekam akṣharam\nyajñānāṁ japa-yajño ’smi sthāvarāṇāṁ himālayaḥ");
            englishVerseView.setText("I am Bhrigu amongst the great seers and the transcendental Om amongst sounds. Amongst chants know me to be the repetition of the Holy Name; amongst immovable things I am the Himalayas.");
        }

        // With no player yet, a 2000 ms countdown with 500 ms ticks is started and stored so
        // onPause can cancel it.
        if (  mediaPlayer == null)  {
            countDownTimer = new ChapterTenTimer2(this, 2000, 500);
            countDownTimer.start();
        }

        // A leftover player is reloaded. It auto-plays only if IsAutoPlay is on (default true) and
        // ChapterTenActivity.currentVerse is 25.
        if ( mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterTenActivity.currentVerse == 25) {
                    playVerse();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while audio is already playing is still accepted offline, so a running
                // track can always be paused.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // If no player can be created below, the flag is flipped back and the click
                    // changes nothing.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // On the first press, create returns a ready player or null. After a
                        // completion, the existing player is idle and is re-prepared instead.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) prepareAudio();
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (ChapterTenVersesFragment2.playTextView != null)
                            ChapterTenVersesFragment2.playTextView.setVisibility(View.INVISIBLE);
                        ChapterTenVersesFragment2.playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if (ChapterTenVersesFragment2.playTextView != null)
                            ChapterTenVersesFragment2.playTextView.setVisibility(View.VISIBLE);
                        ChapterTenVersesFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // Pausing removes the pending progress update so the bar freezes. Starting
                    // calls updateProgress to begin the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // Set on every press. On completion it adds one to MainActivity.selectedItem,
                    // then resets the player and the UI.
                    if (ChapterTenVersesFragment2.mediaPlayer != null) {
                        ChapterTenVersesFragment2.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language setting; values other than 1
                    // and 2 get English.
                    int pref_lang = preferences.getInt("SelectLanguage", 1);
                    if (pref_lang == 1)
                        showMessage(ChapterTenVersesFragment2.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (pref_lang == 2) {
                        showMessage(ChapterTenVersesFragment2.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else
                        showMessage(ChapterTenVersesFragment2.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored with no player, or while it is idle after a reset, since an
                // idle player has no source to seek in.
                if (ChapterTenVersesFragment2.mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int progress = seekBar.getProgress();
                            // The bar runs from 0 to 100, so each step is one hundredth of the track
                            int newPosition = progress * (mediaPlayer.getDuration() / 100);
                            ChapterTenVersesFragment2.mediaPlayer.seekTo(newPosition);
                            long currentPosition = mediaPlayer.getCurrentPosition();
                            ChapterTenVersesFragment2.currentTimeView.setText(formatTime(currentPosition));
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
        // Cancelled here so the countdown cannot finish after the fragment is paused.
        if (countDownTimer != null) cancelTimer();
        if (mediaPlayer != null) {
            // A playing track is reset rather than paused, so a later play starts from zero after
            // re-preparing.
            if (mediaPlayer.isPlaying()) {
                onPlaybackComplete(mediaPlayer);
            }
        }
    }

    /**
     * Needs a non-null, prepared mediaPlayer, because start() runs before the null check.
     * isPlaying is flipped, so callers are expected to call this only while the flag is false.
     */
    public static void playVerse() {
        isPlaying = !isPlaying;
        if (ChapterTenVersesFragment2.playTextView != null)
            ChapterTenVersesFragment2.playTextView.setVisibility(View.INVISIBLE);
        ChapterTenVersesFragment2.playButton.setBackgroundResource(R.drawable.ic_pause);
        ChapterTenVersesFragment2.mediaPlayer.start();
        updateProgress();
        if ( mediaPlayer != null) {
            ChapterTenVersesFragment2.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Hours appear only from one hour up, and only seconds are zero-padded: 65,000 ms gives "1:05"
     * and 3,725,000 ms gives "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) ((milliseconds % 3600000) / 60000);
        int seconds = (int) ((milliseconds % 60000) / 1000);
        String timeString = "";
        if (hours > 0) {
            timeString += (hours) + ":";
        }
        timeString += (minutes) + ":";
        if (seconds < 10) timeString += "0";
        timeString += (seconds);
        return timeString;
    }

    /**
     * Sets the source and prepares synchronously, then clears the bar. A failure is only printed,
     * so callers get no signal.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            // Reached only when prepare succeeds, so after a failure playerIdle stays true and the
            // next press tries again.
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to idle, which is why playerIdle is set here. The next play
        // must go through prepareAudio.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (ChapterTenVersesFragment2.playTextView != null)
            ChapterTenVersesFragment2.playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        ChapterTenVersesFragment2.playButton.setBackgroundResource(R.drawable.ic_play);
        ChapterTenVersesFragment2.currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        // Posts nothing when the player is not playing, which is what ends the progressUpdater
        // loop. For example, 30,000 ms into a 120,000 ms track sets the bar to 25.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Any exception is printed and reported as offline. No active network yields null
     * capabilities, which also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Only a validated connection counts as online
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
