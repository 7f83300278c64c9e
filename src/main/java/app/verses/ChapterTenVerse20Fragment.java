/*
 * Shows one verse in the script and language picked by stored preferences, themes the screen, and
 * drives a single streamed audio track through static state. The MediaPlayer, player views and
 * flags are static, so they outlive one view; onCreateView rebinds the views each time. Playback
 * starts from the play button, or automatically when a player already exists and
 * ChapterTenActivity.currentVerse is 20, and a 150 ms Handler loop moves the seek bar while audio
 * plays. Completion or onPause resets the player and UI, and a reset player is reloaded by
 * prepareAudio before its next use.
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
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenVerse20Fragment extends Fragment {

    public View rootView;
    public TextView sanskritText;
    public TextView englishText;

    /**
     * Static and public, so it outlives a single view; null until first created, and a returning
     * fragment finds the same player.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which then has no data source;
     * prepareAudio clears it. Starts false because a player from MediaPlayer.create is already
     * prepared.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;

    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Set on every onCreateView before any player is created from it or reloaded with it.
     */
    public static String audioUrl;
    public ConstraintLayout playVerseLayout;
    public ConstraintLayout chaptersLayout;
    public int orientation;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Each run first calls updateProgress, which re-posts this runnable after 150 ms only while
     * audio plays, so the loop stops by itself after a pause or completion; then it refreshes the
     * elapsed-time label.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Button state: true shows the pause icon. Every path flips or clears it together with the
     * icon.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility") @Override public View onCreateView(LayoutInflater layoutInflater,ViewGroup viewGroup,Bundle bundle) {
        setHasOptionsMenu(true);
        rootView=layoutInflater.inflate(R.layout.chapter_verses_fragment,viewGroup,false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = this.getResources().getConfiguration().orientation;

        // Only portrait layouts bind playText; every later use checks the orientation or null
        // first.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);

        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Defaults to 1 when never stored.
        int backgroundValue = preferences.getInt("Background", 1);

        boolean isDarkMode = preferences.getBoolean("IsNightMode", false);
        // Night mode overrides the chosen background; otherwise 1, 2 and 3 pick their drawables
        // and colours, and any other value, such as 4 or 0, falls to the fourth set.
        if (isDarkMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorNight));
        } else {
            if (backgroundValue == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorOne));
            } else if (backgroundValue == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorTwo));
            } else if (backgroundValue == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(this.getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is kept as a percentage, 0 to 100; updateProgress and the seek handler both
        // scale by this.
        seekBar.setMax(100);

        audioUrl ="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F20.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = this.getResources().getConfiguration().orientation;


        // Values 1 and 2 share the same verse text and differ only in the prompt and translation;
        // any other value shows the transliteration and English text. Landscape keeps each verse
        // on one line, portrait breaks it with a newline.
        int languageValue = preferences.getInt("SelectLanguage", 1);
        if (languageValue == 1 || languageValue == 2) {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अहमात्मा गुडाकेश सर्वभूताशयस्थित: | अहमादिश्च मध्यं च भूतानामन्त एव च ||२०||");
            }else{
                sanskritText.setText("अहमात्मा गुडाकेश सर्वभूताशयस्थित: |\nअहमादिश्च मध्यं च भूतानामन्त एव च ||२०||");
            }
            if(languageValue == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText("हे अर्जुन! सभी जीवों के भीतर स्थित होनेवाला परमात्मा मैं ही हूँ। मैं ही सभी जीवों का आरंभ, मध्य और अंत हूँ।");
            }else{
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("हे अर्जुना ! सर्व जीवांच्या अंतर्यामी स्थित असणारा परमात्मा मीच आहे. मीच सर्व जीवांचा आदि, मध्य आणि अंत आहे.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("aham ātmā guḍākeśha sarva-bhūtāśhaya-sthitaḥ aham ādiśh cha madhyaṁ cha bhūtānām anta eva cha");
            }else{
                sanskritText.setText("aham ātmā guḍākeśha sarva-bhūtāśhaya-sthitaḥ\naham ādiśh cha madhyaṁ cha bhūtānām anta eva cha");
            }
            englishText.setText("O Arjun, I am seated in the heart of all living entities. I am the beginning, middle, and end of all beings.");
        }
        // With no player yet, a 2000 ms timer with 500 ms ticks is started. onPause cancels it if the
        // fragment is left before it finishes.
        if (mediaPlayer == null) {
            countDownTimer = new AutoPlayTimer39(this, 2000, 500);
            countDownTimer.start();
        }

        // For a player left from an earlier view, prepareAudio sets the data source again and
        // prepares, catching and printing any exception itself; auto-play then needs IsAutoPlay
        // (default true) and currentVerse at 20.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay) {
                if (ChapterTenActivity.currentVerse == 20) {
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Being online is needed to start, but an already playing track may still be
                // paused offline.
                if (hasInternet(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before the player is known to exist and is flipped back if
                    // create fails, leaving the UI unchanged.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state, not the flag, decides between pause and start;
                    // pausing removes the pending progress callback so the bar stops.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every click; on completion it advances
                        // MainActivity.selectedItem by one before resetting the player and UI.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the language setting: 1, 2, or any other value
                    // for English.
                    int languageValue = preferences.getInt("SelectLanguage", 1);
                    if (languageValue == 1) {
                        showMessage(ChapterTenVerse20Fragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if (languageValue == 2) {
                        showMessage(ChapterTenVerse20Fragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showMessage(ChapterTenVerse20Fragment.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view,MotionEvent motionEvent) {
                // The seek below runs after the SeekBar handles the event, so getProgress returns
                // the value after this touch. Integer division comes first: a duration of 95,430 ms
                // gives 954 ms per step, so progress 50 seeks to 47,700 ms.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }
    @Override public void onPause() {
        super.onPause();
        // Cancelling stops the pending auto-play timer from firing after the fragment is left.
        cancelTimer();
        // Only a playing track is reset here; a paused player is left untouched.
        if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
            onPlaybackComplete(mediaPlayer);
        }
    }
    /**
     * Static so static code can report through a given fragment; passes its rootView and the
     * layout id to AppUtils.showSnackbar with the short duration.
     */
    public static void showMessage(ChapterTenVerse20Fragment fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    /**
     * The auto-play path in onCreateView calls this; it flips playing, shows the pause icon,
     * starts the player and begins the 150 ms progress loop, then installs the same completion
     * listener as the button.
     */
    public static void startPlayback() {
        playing = !playing;

        if (playText != null) {
            playText.setVisibility(View.INVISIBLE);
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
     * Does nothing when no timer was made; cancelling an already finished or cancelled timer has
     * no further effect.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Worked example: 3,725,000 ms gives hours 1, minutes (3,725,000 mod 3,600,000) / 60,000 = 2,
     * seconds 125,000 mod 60,000 / 1,000 = 5, so the seconds get a leading zero; with hours 0 the
     * hour part is empty.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixNumber(seconds < 10 ? "0" : "", seconds));
    }
    /**
     * setDataSource and then a blocking prepare load the stream on the calling thread. On any
     * exception playerIdle keeps its old value, so a reset player is tried again on the next
     * click.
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
    @SuppressLint("SetTextI18n") public static void onPlaybackComplete(MediaPlayer player) {
        // reset drops the data source, so the player must pass through prepareAudio before it
        // plays again; playerIdle records that.
        player.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;

        if (playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }
    public static void updateProgress() {
        // Worked example: position 47,700 of 95,430 ms gives 0.4998 × 100 = 49.98, cast down to
        // 49. Nothing is posted once the player stops, which ends the loop.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }
    /**
     * Any exception while asking the system returns false, so a failure reads as offline.
     */
    public boolean hasInternet(Context context) {
        boolean hasInternet = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // only a validated connection counts as online
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                hasInternet = true;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return hasInternet;
    }
}
