/*
 * Shows verse 44 with its text, a translation and an audio player that streams the verse.
 * onCreateView binds the views, applies the saved background and language, then either starts a
 * timer when no player exists or prepares the existing player and may autoplay it. Player state
 * lives in static fields shared by every instance, so the static helpers and the progress runnable
 * act on whichever views were bound last. A finished track goes through onPlaybackComplete, which
 * resets the player and sets playerIdle, so the next play runs prepareAudio before starting.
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
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment122 extends Fragment {
    public TextView sanskritTextView, englishTextView;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public int orientation;
    public static SharedPreferences preferences;
    public static MediaPlayer mediaPlayer;
    /**
     * True after reset has put the player into its idle state. While it is true, play runs
     * prepareAudio first and seek touches are ignored. It starts false, so a player made by
     * MediaPlayer.create is used as it is.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * updateProgress reposts this every 150 ms while audio plays, and each run moves the bar
     * before writing the elapsed time. Removing it from handler is what stops the loop on pause
     * and on completion.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            final long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the state the button shows. It is toggled on each accepted tap and cleared on
     * completion, apart from the player's own isPlaying state.
     */
    public static boolean playing = false;
    public ConstraintLayout playVerseLayout, mainLayout;
    public static CountDownTimer countDownTimer = null;

    public static void showSnackbar(ChapterVersesFragment122 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    
    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // The fragment name is recorded on every creation, but the chapter list is hidden only in
        // today-verse mode.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        
        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        
        orientation = this.getResources().getConfiguration().orientation;
        // playTextView is bound only in portrait, which is why later code checks it for null or
        // guards it by orientation.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
          playTextView = rootView.findViewById(R.id.playTextView);
        }
        
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        mainLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        
        preferences = this.requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // The background code defaults to 1. Night mode overrides it, and any code outside 1 to 3
        // falls through to the fourth background.
        int backNo = preferences.getInt("Background", 1);
        
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        
        if (isNightMode) {
            mainLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backNo == 1) {
            mainLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backNo == 2) {
            mainLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backNo == 3) {
            mainLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            mainLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        
        // Progress runs from 0 to 100 as a percentage of the track, and both updateProgress and
        // the seek handler rely on that range.
        seekBar.setMax(100);
        
        // The 44 in the audio path matches the currentVerse check that gates autoPlay below.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F" + 44 + ".mp3?alt=media&token=YOUR_STORAGE_TOKEN";
        
    
        orientation = this.getResources().getConfiguration().orientation;
        // Language codes 1 and 2 (the default is 1) show the Devanagari verse with their own label
        // and translation. Any other code shows the transliteration and English.
        int currentlang = preferences.getInt("SelectLanguage", 1);
        if (currentlang == 1 || currentlang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape shows the verse on one line, while portrait breaks it after the first
                // half with a newline.
                sanskritTextView.setText("पूर्वाभ्यासेन तेनैव ह्रियते ह्यवशोऽपि स: | जिज्ञासुरपि योगस्य शब्दब्रह्मातिवर्तते ||४४||");
            } else {
                sanskritTextView.setText("पूर्वाभ्यासेन तेनैव ह्रियते ह्यवशोऽपि स: |\nजिज्ञासुरपि योगस्य शब्दब्रह्मातिवर्तते ||४४||");
            }
            if (currentlang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishTextView.setText("अपने पूर्वज की दिव्य चेतना के आधार पर, वह न चाहते हुए भी योग के अभ्यास के लिए स्वचालित रूप से आकर्षित होता है। ऐसा जिज्ञासु योगी हमेशा शास्त्रों के कर्मकांडों से परे होता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishTextView.setText("आपल्या पूर्वजन्माच्या दिव्य चेतनेच्या आधारावर तो आपोआपच आपली इच्छा नसतानाही योगाभ्यासाकडे आकृष्ट होतो. असा जीज्ञासू  योगी सदैव शास्त्रांच्या कर्मकांडात्मक तत्वांच्या अतीत असतो.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritTextView.setText("pūrvābhyāsena tenaiva hriyate hyavaśho \u2019pi saḥ jijñāsur api yogasya śhabda-brahmātivartate");
            } else {
                sanskritTextView.setText("pūrvābhyāsena tenaiva hriyate hyavaśho \u2019pi saḥ\njijñāsur api yogasya śhabda-brahmātivartate");
            }
            englishTextView.setText("Indeed, they feel drawn toward God, even against their will, on the strength of their past discipline. Such seekers naturally rise above the ritualistic principles of the scriptures.");
        }
    
        if (mediaPlayer == null) {
            // Started only when no player exists yet, and cancelled again in onPause.
            countDownTimer = new AutoPlayTimer44(this, 2000L, 500L);
            countDownTimer.start();
        }
    
        // An existing player is loaded again from audioUrl. It autoplays only when the autoplay
        // setting (default on) is set and verse 44 is the current verse.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixActivity.currentVerse == 44) {
                    autoPlay();
                }
            }
        }
        
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing works offline, because the tap goes through when there is a network or
                // when audio is already playing. Otherwise a no-connection message is shown in the
                // saved language.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, so only a
                        // reset player goes through prepareAudio.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null when the source cannot be opened. In that
                    // case the toggle is undone and nothing else changes.
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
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
                    // The player's own state decides whether to pause or start. Pausing also
                    // removes the progress callback so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // Each completion advances MainActivity.selectedItem by one and then
                        // resets the player through onPlaybackComplete.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else if (preferences.getInt("SelectLanguage", 1) == 1) {
                    showSnackbar(ChapterVersesFragment122.this, "कृपया इंटरनेट से कनेक्ट करें");
                } else if (preferences.getInt("SelectLanguage", 1) == 2) {
                    showSnackbar(ChapterVersesFragment122.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                } else {
                    showSnackbar(ChapterVersesFragment122.this, "Please Connect to Internet..");
                }
            }
        });
        
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on a missing or idle player do nothing. Returning false lets the bar
                // handle the drag itself.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is a percentage of the track length
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment cancels the pending timer. If audio is playing, it is ended the
        // same way as a finished track, so the player is reset and idle, but selectedItem is not
        // advanced because that happens only in the completion listener.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }
    
    /**
     * This expects mediaPlayer and the static views to be set already. It is only called from onCreateView
     * when a player exists.
     */
    public static void autoPlay() {
        // Toggled rather than set, so it assumes playing was false beforehand.
        playing = !playing;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        // Uses the same completion handling as a tap on the play button, so a track ended by
        // autoplay also advances selectedItem.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    onPlaybackComplete(mp);
                }
            });
        }
    }
    
    public static void cancelTimer() {
        // Does nothing when no timer was ever created in this process.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    
    public boolean isNetworkAvailable(Context context) {
        // Any exception, such as a null context or connectivity service, leaves the result false.
        boolean available = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // Capabilities that are null, or that lack the internet capability, count as offline.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                available = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }
    
    /**
     * Produces h:m:ss with the hour part left out when it is zero, and minutes are not
     * zero-padded. For example, 3725000 ms gives hours 1, remainder 125000, minutes 2, seconds 5,
     * so the result is "1:2:05". 65000 ms gives "1:05".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        long remainder = milliseconds % 3600000;
        int minutes = (int) remainder / 60000;
        int seconds = (int) ((remainder % 60000) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }
    
    /**
     * Loads audioUrl into the player and prepares it synchronously on the calling thread.
     * setDataSource needs the idle state left by reset. A failure is only logged, which leaves
     * playerIdle and the bar unchanged.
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
    
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to idle, which is why playerIdle is set here and why
        // prepareAudio must run before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(updateProgressRunnable);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The elapsed label is reset to match a seek bar at 0.
        currentTimeView.setText("0:00");
    }
    
    // Moves the seek bar to the playback position and repeats every 150 ms while playing
    public static void updateProgress() {
        // Reposts only while playing, so the loop ends by itself after a pause. For example, 30000
        // ms into a 120000 ms track gives 0.25 * 100 = 25 percent.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }
    
}
