/*
 * Shows one verse with its translation and plays the verse's audio from a remote URL through a
 * single MediaPlayer held in static fields. onCreateView picks the backgrounds and texts from
 * SharedPreferences and the screen orientation, and binds the static views. It then either starts
 * a countdown timer when no player exists yet, or prepares the existing player and may start it
 * through autoPlay. The play button creates, prepares, starts or pauses the player, while
 * progressRunnable and updateProgress repost each other every 150 ms during playback to move the
 * seek bar and the time label. resetPlayer leaves the player idle, so preparePlayer must run
 * before the next start.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class ChapterVersesFragment278 extends Fragment {

    /**
     * Static, so one player and its state are shared by every instance of this class and by the
     * static methods below; it stays null until the play button first creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer after the player is reset. The click handler then calls preparePlayer
     * before starting, and the seek listener ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    public static final Handler handler = new Handler();
    /**
     * Each run moves the seek bar through updateProgress, which posts this runnable again while
     * audio plays, then shows the current position. Removing its callbacks from handler ends the
     * loop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Mirrors the play button's icon: true means the pause icon is shown. Every accepted click and
     * autoPlay flip it, and resetPlayer clears it.
     */
    public static boolean playing = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    /**
     * Created in onCreateView only when no player exists yet; cancelCountDown stops it when the
     * fragment pauses.
     */
    public static CountDownTimer countDownTimer = null;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static SharedPreferences preferences;
    /**
     * This verse's audio address, used both by MediaPlayer.create and by setDataSource in
     * preparePlayer.
     */
    public static String audioUrl;
    // UI Components
    public View rootView;
    public TextView sanskritVerseText,  englishVerseText;
    public ConstraintLayout playVerseLayout,  chaptersLayout;
    public int orientation;

    /**
     * The snackbar is anchored to a view found inside rootView, so the fragment's view must
     * already be inflated.
     */
    public static void showSnackbar(ChapterVersesFragment278 fragment, String message) {
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment,container,false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        // INVISIBLE hides the chapter list but keeps its layout space.
        if(MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        // The play prompt label is bound only outside landscape, so every later write to it is
        // guarded by an orientation check or a null check.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Background defaults to 1 and IsNightMode to false when they are unset.
        int selectBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the chosen background. Otherwise values 1 to 3 pick matching
        // drawables and colors, and any other value, including 0 or a negative one, falls to the
        // fourth pair.
        if(isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else{
            if(selectBackground == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if(selectBackground == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if(selectBackground == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }
            else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is a percentage from 0 to 100 of the track length, and both updateProgress and
        // the seek listener rely on this scale.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterEleven%2F28.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2, including the default 1, show the Devanagari verse with a translation
        // chosen per value. Any other value shows the romanized verse and the English text.
        int selectedLanguage = preferences.getInt("SelectLanguage",1);

        if(selectedLanguage == 1 || selectedLanguage == 2) {

            // In landscape the verse is set on one line; in portrait it is broken into four lines.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("यथा नदीनां बहवोऽम्बुवेगा: समुद्रमेवाभिमुखा द्रवन्ति | " +
                        "तथा तवामी नरलोकवीरा विशन्ति वक्त्राण्यभिविज्वलन्ति ||२८||");
            }
            else {
                sanskritVerseText.setText("यथा नदीनां बहवोऽम्बुवेगा:\n" +
                        "समुद्रमेवाभिमुखा द्रवन्ति |\n" +
                        "तथा तवामी नरलोकवीरा\n" +
                        "विशन्ति वक्त्राण्यभिविज्वलन्ति ||२८||");
            }

            if(selectedLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishVerseText.setText("जिस प्रकार नदियों की कई धाराएँ समुद्र में प्रवेश करती हैं उसी प्रकार ये सभी महान योद्धा प्रज्वलित होकर आपके मुंह में प्रवेश कर रहे हैं।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishVerseText.setText("ज्याप्रमाणे नद्यांचे अनेक प्रवाह समुद्रामध्ये प्रवेश करतात त्याप्रमाणे हे सर्व महान योद्धे प्रज्वलित होऊन तुमच्या मुखांमध्ये प्रवेश करीत आहेत.");
            }

            // The timer is started only when no player exists, with 2000 and 500 passed to its
            // constructor; when a player already exists, the block after this branch handles it
            // instead.
            if(mediaPlayer == null) {
                countDownTimer = new ChapterElevenAutoPlayTimer28(this,2000,500);

                countDownTimer.start();
            }
        }
        else {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritVerseText.setText("yathā nadīnāṁ bahavo ’mbu-vegāḥ samudram evābhimukhā dravanti tathā tavāmī nara-loka-vīrā viśhanti vaktrāṇy abhivijvalanti");
            }
            else {
                sanskritVerseText.setText("yathā nadīnāṁ bahavo ’mbu-vegāḥ\n" +
                        "samudram evābhimukhā dravanti\n" +
                        "tathā tavāmī nara-loka-vīrā\n" +
                        "viśhanti vaktrāṇy abhivijvalanti");
            }
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playTextView.setText("Play This Verse");
            }
            englishVerseText.setText("As many waves of the rivers flowing rapidly into the ocean, so are all these great warriors entering into your blazing mouths. ");

            if(mediaPlayer == null) {
                countDownTimer = new ChapterElevenAutoPlayTimer28(this,2000,500);
                countDownTimer.start();
            }
        }

        // An existing player is pointed at this verse's URL again and started when IsAutoPlay,
        // default true, is on and ChapterElevenActivity.currentVerse is 28. If the player is not
        // idle, setDataSource throws and preparePlayer only prints the exception.
        if(mediaPlayer != null) {
            preparePlayer();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            if(preferences.getBoolean("IsAutoPlay",true) && ChapterElevenActivity.currentVerse == 28) {
                autoPlay();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is accepted when the active network is validated, or when audio is
                // already playing so it can still be paused offline. Otherwise a snackbar in the
                // selected language asks for a connection.
                if (hasInternetConnection(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag is flipped first and flipped back if no player could be created,
                    // keeping it in step with the icon.
                    playing = !playing;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns a player that is already prepared, or null on
                        // failure; a player left idle by resetPlayer instead needs preparePlayer.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        preparePlayer();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state, not the playing flag, decides between pause and
                    // start. Pausing drops any pending progress update, and starting begins the
                    // 150 ms update loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // When the track ends, MainActivity.selectedItem is incremented and the player
                    // is reset to idle, so the next click goes through preparePlayer.
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }

                } else {
                    // The language is read again at click time, and any value other than 1 or 2
                    // gets the English message.
                    int selectedLanguage =  preferences.getInt("SelectLanguage",1);
                    if(selectedLanguage == 1) {
                        showSnackbar(ChapterVersesFragment278.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }
                    else if(selectedLanguage == 2) {
                        showSnackbar(ChapterVersesFragment278.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }
                    else {
                        showSnackbar(ChapterVersesFragment278.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        // Touches are ignored while no player exists or after a reset. Returning false lets the
        // SeekBar handle the touch itself and move its thumb.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // With a 200000 ms track, each percent is 2000 ms, so progress 37
                            // seeks to 74000 ms. Integer division drops the remainder, so a 199999
                            // ms track gives 1999 ms steps.
                            int duration = mediaPlayer.getDuration();
                            int amountToUpdate = duration / 100;
                            int newProgress = seekBar.getProgress();
                            mediaPlayer.seekTo(amountToUpdate * newProgress);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * Starts a player that is already prepared and shows the pause icon; mediaPlayer must be
     * non-null here because start runs before the null check below. playing is toggled rather than
     * set, so it ends true only if it was false before.
     */
    public static void autoPlay() {
        playing = !playing;

        if(playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            // The completion handling matches the play button's: selectedItem is advanced and the
            // player is reset.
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
     * Does nothing when no timer was ever created.
     */
    public static void cancelCountDown() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Leaving the fragment stops a pending timer and resets the player only if it is playing, so
     * the audio stops; a paused player stays prepared.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelCountDown();
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * For 3725000 ms this gives hours 1, minutes 2 and seconds 5, returned as "1:2:05"; 65000 ms
     * gives "1:05". Only seconds are zero-padded, and the hour part appears only when it is above
     * zero.
     */
    public static String formatTime(long timeMs) {
        int hours = (int) (timeMs / (1000 * 60 * 60));
        int minutes = (int) (timeMs % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((timeMs % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        return (hours > 0 ? hours + ":" : "")
                +minutes
                +":"
                +((seconds < 10) ? "0" : "")
                +seconds;
    }

    /**
     * Sets the shared player's source back to audioUrl and prepares it synchronously, which blocks
     * the calling thread until the stream is ready. Any failure is printed and leaves playerIdle
     * unchanged.
     */
    public static void preparePlayer() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if(playTextView != null) {
            playTextView.setVisibility(View.VISIBLE);
        }

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * The runnable is reposted only while the player is playing, so the loop ends by itself once
     * playback pauses or completes. At 30000 ms of a 120000 ms track, the bar is set to 25.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150); // Update every 150 ms
        }
    }

    /**
     * A connection counts only if an active network exists and the system has validated it. Any
     * exception, such as one from a null context, also yields false.
     */
    public boolean hasInternetConnection(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
