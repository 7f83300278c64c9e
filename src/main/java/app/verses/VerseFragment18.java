/*
 * Shows one verse in a fragment and plays its recitation from a remote audio file. The verse text
 * depends on a stored language preference and on screen orientation. The player, timer and widgets
 * live in static fields, so the static playback methods and the progress runnable act on whichever
 * view was inflated last. onCreateView wires the play button and seek bar: a click creates or
 * re-prepares the player, then starts or pauses it and calls updateProgress, which re-posts
 * progressUpdater every 150 ms while audio plays. onPlaybackComplete resets the player and marks
 * it idle, so the next start must go through prepareMedia first.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class VerseFragment18 extends Fragment {
    public View view;
    public TextView sanskritText, englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * Read from the current configuration; landscape decides both the verse line layout and
     * whether playText is looked up at all.
     */
    public int orientation;

    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;

    @SuppressLint("StaticFieldLeak")
    public static Button playButton;

    /**
     * Set in onCreateView before any player is made; both MediaPlayer.create and prepareMedia read
     * it.
     */
    public static String audioUrl;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player, which leaves it with no data source; play
     * must then call prepareMedia, and seeks are ignored until it does.
     */
    private static boolean playerIdle = false;

    public static SharedPreferences preferences;
    /**
     * Created when the class is initialized, so it posts to the looper of that thread; only
     * progressUpdater is posted to it.
     */
    public static final Handler handler = new Handler();

    /**
     * Each run updates the seek bar, which schedules the next run only while playing, and then
     * refreshes the elapsed-time label.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    public VerseFragment18() {
    }

    /**
     * Mirrors the button's play or pause state; the click handler flips it first and flips it back
     * if no player could be made.
     */
    public static boolean playing = false;

    /**
     * The snackbar is attached to the fragment's root layout, so the given fragment's view must
     * already be inflated.
     */
    public static void showMessage(VerseFragment18 context, String msg) {
        Snackbar.make(context.view.findViewById(R.id.chaptersFragmentLayout), msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Started only when no player exists yet, and cancelled in onPause.
     */
    public static CountDownTimer timer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Tells MainActivity which fragment is showing; when isTodayVerse is set, the chapter list
        // is hidden behind it.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = view.findViewById(R.id.sanskritVerseText);
        englishText = view.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // playText is looked up only outside landscape, so every later use of it is guarded by an
        // orientation or null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playText = view.findViewById(R.id.playTextView);
        currentTimeText = view.findViewById(R.id.currentTime);
        totalDurationText = view.findViewById(R.id.totalDuration);
        seekBar = view.findViewById(R.id.playSeekBar);
        playButton = view.findViewById(R.id.playVerseButton);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        playVerseLayout = view.findViewById(R.id.playVerseLayout);
        chaptersLayout = view.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Night mode overrides the chosen style; styles 1 to 3 each pick their own background and
        // player color, and any other value falls back to the fourth.
        int backgroundStyle = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        if (isNightMode) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundStyle == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundStyle == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundStyle == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage from 0 to 100, which both updateProgress and the seek
        // listener assume.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSeventeen%2F14.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 show the verse in Devanagari with a Hindi or Marathi meaning; any other
        // value shows the transliteration with an English meaning.
        int language = preferences.getInt("SelectLanguage", 1);
        if(language == 1 || language == 2){
            // Landscape shows the verse on one line; portrait breaks it after the first half.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE)sanskritText.setText("देवद्विजगुरुप्राज्ञपूजनं शौचमार्जवम् | ब्रह्मचर्यमहिंसा च शारीरं तप उच्यते ||१४||");
            else sanskritText.setText("देवद्विजगुरुप्राज्ञपूजनं शौचमार्जवम् |\nब्रह्मचर्यमहिंसा च शारीरं तप उच्यते ||१४||");

            if(language == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("इस श्लोक को सुनें");
                englishText.setText("भगवंत, ब्राह्मण, आध्यात्मिक गुरु और माता-पिता जैसे वरिष्ठ व्यक्तियों की पूजा करना और शुद्धता, सरलता, ब्रह्मचर्य और अहिंसा को शारीरिक तप कहा जाता है। ");
            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("हा श्लोक ऐका");
                englishText.setText("भगवंत, ब्राह्मण, आध्यत्मिक गुरु व मातापित्यांसारख्या जेष्ठ व्यक्तींची पूजा करणे आणि पावित्र्य, सरळपणा, ब्रह्मचर्य आणि अहिंसा यांना शारीरिक तप म्हटले जाते.   ");
            }
        } else {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("deva-dwija-guru-prājña- pūjanaṁ śhaucham ārjavam brahmacharyam ahinsā cha śhārīraṁ tapa uchyate");
            else sanskritText.setText("deva-dwija-guru-prājña- pūjanaṁ śhaucham ārjavam\nbrahmacharyam ahinsā cha śhārīraṁ tapa uchyate");
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) playText.setText("Play This Verse");
            englishText.setText("Worship of the Supreme Lord, the Brahmins, the spiritual master, the wise, and the elders—when this is done with the observance of cleanliness, simplicity, celibacy, and non-violence—is declared as the austerity of the body.");
        }

        if (mediaPlayer == null) {
            // With no player yet, a CountDownTimer with a 2000 ms length and 500 ms ticks is
            // started and handed this fragment.
            timer = new SeventeenAutoPlayTimer(VerseFragment18.this, 2000, 500);
            timer.start();
        }

        if (mediaPlayer != null) {
            // An existing player is loaded with the verse audio again so the duration label can be
            // filled; autoplay runs only when it is enabled and the activity's current verse is
            // 14.
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if(isAutoPlay && ChapterSeventeenActivity.currentVerse == 14)autoPlay();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The internet check is skipped while audio is already playing, so pausing still
                // works offline; the message language follows the same preference as the verse
                // text.
                if (!isNetworkAvailable(getContext()) && !(mediaPlayer != null && mediaPlayer.isPlaying())) {
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) showMessage(VerseFragment18.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2) showMessage(VerseFragment18.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(VerseFragment18.this, "Please Connect to Internet..");
                    return;
                }
                playing = !playing;
                if (mediaPlayer == null) {
                    // MediaPlayer.create prepares synchronously and returns null if the source
                    // can't be opened, which the next check handles by undoing the toggle.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    // A player reset by onPlaybackComplete has no source and must be set up again
                    // before it can start.
                    prepareMedia();
                }
                if (mediaPlayer == null) {
                    playing = !playing;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (playing) {
                    if (playText != null) playText.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playText != null) playText.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }
                // The player's own state, not the playing flag, decides between pause and start;
                // pausing also stops the progress loop.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }
                // The listener is set again on every click; on completion it advances
                // MainActivity.selectedItem and then resets the player.
                if (mediaPlayer != null)
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // playCount only grows on natural completion. Stopping through onPause
                            // resets the player without counting a play.
                            MainActivity.selectedItem++;
                            onPlaybackComplete(mediaPlayer);
                        }
                    });
            }
        });

        // Seeks the player to the position picked on the seek bar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle after a reset, because it has no
                // source loaded then.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 first, in integers: a 200,000 ms track at
                            // progress 37 seeks to 2,000 × 37 = 74,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar handle the touch itself and move its thumb.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stopped here goes straight to onPlaybackComplete, so leaving the screen does
        // not advance selectedItem, and the next play re-prepares from the start.
        cancelTimer();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared player and playing set to false, since it flips the flag and always shows
     * the pause icon.
     */
    public static void autoPlay() {
        playing = !playing;
        if (playText != null) playText.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
    }

    public static void cancelTimer() {
        // Does nothing when no timer was ever created.
        if (timer != null) timer.cancel();
    }

    /**
     * Hours appear only when nonzero, and minutes are not padded: 65,000 ms gives "1:05", and
     * 3,725,000 ms is 1 hour, 2 minutes and 5 seconds, giving "1:2:05".
     */
    public static String formatTime(long milliseconds) {
        String timerString = "";
        String secondsString;
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0) {
            timerString = hours + ":";
        }
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        timerString = timerString + minutes + ":" + secondsString;
        return timerString;
    }

    /**
     * Loads audioUrl into the static player and prepares it synchronously on the calling thread;
     * any failure is printed and leaves playerIdle unchanged.
     */
    public static void prepareMedia() {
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
        // Reset keeps the player object but drops its source, which is why playerIdle is set and
        // prepareMedia must run before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;
        if (playText != null) playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Position over duration as a percentage: 30,000 ms into a 120,000 ms track gives 0.25
            // × 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // This re-posts itself only while playing, so the loop stops after a pause
            // or a reset.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * True only when the active network reports a validated connection; no active network, missing
     * capabilities or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (nc != null) {
                if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
