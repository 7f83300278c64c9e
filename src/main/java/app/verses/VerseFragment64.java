/*
 * Shows one verse of chapter two, with text chosen by the stored language and the screen
 * orientation, backgrounds chosen by the stored theme, and a player that streams the verse audio
 * from a remote URL. The MediaPlayer, the player views and the flags are static, so they are
 * shared by every instance and by the static playback methods, and each new view overwrites them.
 * When no player exists yet, onCreateView starts a load timer. When one does exist, it prepares
 * that player again and may auto play it. The play button creates the player lazily and toggles
 * play and pause, while a handler loop of updateProgress and progressUpdater moves the seek bar.
 * Completion and onPause call resetPlayer, which marks the player idle, so the next play has to
 * call prepareMediaPlayer first.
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

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.common.text.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;

public class VerseFragment64 extends Fragment {

    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    /**
     * Static so the static cancelLoadTimer can reach it. It is set only when a view is created
     * while no player exists, so it can stay null.
     */
    public static CountDownTimer loadTimer = null;
    public static String audioUrl;
    /**
     * Views and the player are static so the static playback methods work without an instance.
     * Each onCreateView call overwrites them with the newest views.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True once resetPlayer has reset the player. In that state the play button prepares it again
     * before use, and seek bar touches are ignored.
     */
    private static boolean playerIdle = false;
    public int orientation;
    public static SharedPreferences preferences;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that loads
     * this class. It only carries progressUpdater.
     */
    public static final Handler handler = new Handler();

    // Refreshes the seek bar and the elapsed time while the audio plays
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // updateProgress posts this runnable again only while the player is playing. The loop
            // repeats every 150 ms until playback stops or the callbacks are removed.
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    /**
     * Mirrors the button state. The click handler and startPlayback toggle it, and pausePlayback
     * and resetPlayer clear it.
     */
    public static boolean playing = false;

    /**
     * Needs rootView, so it only works after onCreateView has run. The Snackbar is shown in the
     * chaptersFragmentLayout view inside that root.
     */
    public static void showMessage(VerseFragment64 fragment, String message) {
        AppUtils.showMessageInLayout(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape, playTextView is not looked up here. Later code checks the orientation or
        // null before it touches that field.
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
        // Defaults when nothing is stored: background 1, night mode off, language 1.
        int backgroundSelected = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);
        // Night mode overrides the background choice. Any background value other than 1, 2 or 3
        // falls through to the fourth drawable and player colour.
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundSelected == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundSelected == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundSelected == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar works in percent. For example, 30 s into a 120 s track gives progress 25.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_PROJECT.appspot.com/o/ChapterTwo%2F22.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Languages 1 and 2 show the verse in Devanagari with a translation in that script. Any
        // other value shows the transliteration and English. Portrait text is split into four
        // lines with newlines, while landscape keeps each verse on one line.
        if (selectedLanguage == 1 || selectedLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("वासांसि जीर्णानि यथा विहाय नवानि गृह्णाति नरोऽपराणि | तथा शरीराणि विहाय जीर्णा न्यन्यानि संयाति नवानि देही ||२२||");
            } else {
                sanskritText.setText("वासांसि जीर्णानि यथा विहाय\nनवानि गृह्णाति नरोऽपराणि |\nतथा शरीराणि विहाय जीर्णा\nन्यन्यानि संयाति नवानि देही ||२२||");
            }
            if (selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("जिस प्रकार मनुष्य पुराने वस्त्रों को त्याग कर नए वस्त्र धारण करता है, उसी प्रकार" +
                        " आत्मा पुराने और बेकार शरीर को त्यागकर नए भौतिक शरीर को धारण करती है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("ज्याप्रमाणे मनुष्य जुन्या वस्त्रांचा त्याग करून नवीन वस्त्रे धारण करतो त्याप्रमाणे आत्माही जुन्या आणि निरुपयोगी शरीराचा त्याग करून नवीन भौतिक शरीर धारण करतो.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("vāsānsi jīrṇāni yathā vihāya navāni gṛihṇāti naro ’parāṇi tathā śharīrāṇi vihāya jīrṇānya nyāni sanyāti navāni dehī");
            } else {
                sanskritText.setText("vāsānsi jīrṇāni yathā vihāya\nnavāni gṛihṇāti naro ’parāṇi\ntathā śharīrāṇi vihāya jīrṇānya\nnyāni sanyāti navāni dehī");
            }
            englishText.setText("As a person sheds worn-out garments and wears new ones, likewise, at the time of death," +
                    " the soul casts off its worn-out body and enters a new one.");
        }
        // With no player yet, a timer bound to this fragment is created and kept in loadTimer, so
        // onPause can cancel it.
        if(mediaPlayer==null){
            loadTimer = new ChapterTwoVerse22Timer(this,2*1000,500);
            loadTimer.start();
        }
        // A player left by an earlier view is prepared again and its duration is shown. Auto play
        // starts only when the setting, which defaults to true, is on and the activity's current
        // verse is 22.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay",true);
            if(isAutoPlay && ChapterTwoActivity.currentVerse==22){
                startPlayback();
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click goes ahead when the active network is validated or audio is already
                // playing, so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // playing is flipped first. If MediaPlayer.create returns null, the flip is
                    // undone and the click does nothing more.
                    playing = !playing;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares synchronously from the URL and returns null
                        // when it fails.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareMediaPlayer();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    // The button icon and hint follow the playing flag, while the start or pause
                    // below follows the player's own isPlaying state.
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
                    // Pausing removes the pending progressUpdater so the loop stops. Starting
                    // calls updateProgress to begin the loop again.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on each click. When the track ends,
                        // MainActivity.selectedItem is incremented and the player is reset to
                        // idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language setting: 1 and 2 get their own
                    // text, and any other value gets English.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) {
                        showMessage(VerseFragment64.this,"कृपया इंटरनेट से कनेक्ट करें");
                    } else if (language == 2) {
                        showMessage(VerseFragment64.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(VerseFragment64.this,"Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking needs a prepared player. A null or idle player leaves the touch to the
                // bar alone.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // The seek bar works in percent of the track duration
                            int newPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(newPosition);
                            long currentTime = mediaPlayer.getCurrentPosition();
                            currentTimeText.setText(formatTime(currentTime));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself, so the thumb still
                // follows the finger.
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled even when it has not finished. A paused player is left as it is,
        // and only a playing one is reset.
        cancelLoadTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Expects mediaPlayer to be prepared and the player views to be set. It toggles playing rather
     * than setting it true, so it relies on playing being false beforehand.
     */
    public static void startPlayback() {
        playing = !playing;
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
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    /**
     * Does nothing unless the flag is set and a player exists that is not playing.
     */
    public static void resumePlayback(boolean isAutoPlay){
        // Acts only for a loaded, idle player, preparing it before rewinding it to the start and
        // playing again.
        if(isAutoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()){
            prepareMediaPlayer();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    public static void cancelLoadTimer(){
        // Null when every view so far found a player already present.
        if(loadTimer!=null){
            loadTimer.cancel();
        }
    }

    public static void pausePlayback(){
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // A progressUpdater already posted runs once more, then stops posting itself because
            // the player is no longer playing.
            mediaPlayer.pause();
            playing = false;
            if(playTextView!=null){
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long timeInMillis) {
        // For example, 3725000 ms gives hours 1, minutes 2 and seconds 5, and 65000 ms gives 0, 1
        // and 5. The hours part is passed only when it is above zero, and seconds below 10 get a
        // "0" prefix.
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) ((timeInMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((timeInMillis % (1000 * 60)) / (1000));
        return AppUtils.formatClock(hours > 0 ? AppUtils.withSeparator(hours,":") : "",minutes,":",AppUtils.prefixedNumber(seconds < 10 ? "0" : "",seconds));
    }

    public static void prepareMediaPlayer(){
        // prepare blocks until the stream is ready. Any exception is printed and swallowed, which
        // leaves playerIdle and the seek bar unchanged.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset returns the player to the idle state. Playing again then needs a data source and a
        // prepare, which playerIdle records.
        mp.reset();
        playerIdle = true;
        // Removing the callback stops the progress loop before the bar and the time text go back
        // to zero.
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        // Posts again only while playing. For example, position 45000 of 180000 ms gives 25.0, and
        // the bar is set to 25.
        if (mediaPlayer.isPlaying()) {
            float progress = ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100;
            seekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        // Stays false when there is no active network (the capabilities come back null) or when
        // any exception is thrown. The validated capability means the system has confirmed that
        // the network reaches the internet.
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if(capabilities!=null){
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

}
