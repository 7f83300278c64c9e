/*
 * Plays one verse's audio from a web address and shows that verse's text and translation in the
 * language chosen in shared preferences. The player, its play state and the player views are
 * static, so every instance and the static helpers share them and reach the views of the most
 * recent onCreateView. A button click creates or re-prepares the player and toggles playback.
 * progressUpdater and updateProgress re-post each other to move the seek bar while audio plays.
 * resetPlayer returns everything to the stopped state and marks the player idle, so the next click
 * prepares it again before starting.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment150 extends Fragment {
    /**
     * Runs progressUpdater. It is static so that the static methods can post to it and cancel it.
     */
    public static final Handler handler = new Handler();
    /**
     * The one player shared by all instances. It stays null until the first successful create on
     * click.
     */
    public static MediaPlayer mp;
    /**
     * Set by resetPlayer once the player has been reset and needs a data source again. Cleared by
     * prepareAudio after a successful prepare.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks which icon and label should show. It is flipped on each click and cleared by
     * resetPlayer.
     */
    public static boolean isPlaying =false;
    @SuppressLint("StaticFieldLeak")
    public static TextView timerTextView,timeTextView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button button;
    public static String audiourl=null;
    public TextView sv, ev;
    public static SharedPreferences preferences;
    /**
     * Each run first calls updateProgress, which schedules the next run while the player is
     * playing, then writes the elapsed time.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            VersePlayerFragment150.updateProgress();
            long elapsed = mp.getCurrentPosition();
            timeTextView.setText(formatTime(elapsed));
        }
    };
    /**
     * Created only when onCreateView finds no player. Stopped by cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;
    public ConstraintLayout hg, playVerseLayout;
    public View root;
    public int orientation;

    /**
     * Passes the fragment's root view and the layout id to the shared snackbar helper, shown for
     * the short duration.
     */
    public static void showMessage(VersePlayerFragment150 versePlayerFragment150, String message) {
        AppUtils.showMessage(versePlayerFragment150.root, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        root = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName="TodayVerseFragment";

        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sv = root.findViewById(R.id.sanskritVerseText);
        ev = root.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape the play label is not looked up, so playTextView keeps whatever an earlier
        // instance assigned. The later writes to it are therefore guarded by orientation or by a
        // null check.
        if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
            playTextView=root.findViewById(R.id.playTextView);

        timeTextView=root.findViewById(R.id.currentTime);
        timerTextView =root.findViewById(R.id.totalDuration);
        seekBar=root.findViewById(R.id.playSeekBar);
        button=root.findViewById(R.id.playVerseButton);

        playVerseLayout = root.findViewById(R.id.playVerseLayout);
        playVerseLayout = root.findViewById(R.id.playVerseLayout);

        hg = root.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Stored theme number, defaulting to 1. Values 1 to 3 pick a matching background and
        // player colour, and any other value falls through to the fourth pair.
        final int background = preferences.getInt("Background", 1);

        // Night mode overrides the stored theme number.
        if(preferences.getBoolean("IsNightMode",false)) {
            hg.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else {
            if (background == 1) {
                hg.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (background == 2) {
                hg.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (background == 3) {
                hg.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                hg.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // With a maximum of 100, the bar's progress reads as a percentage of the track, which both
        // the seek and updateProgress rely on.
        seekBar.setMax(100);

        audiourl="https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F32.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // Language choice, defaulting to 1. Values 1 and 2 share the Devanagari verse and differ
        // in translation and play label. Any other value shows romanized text with English.
        final int l=preferences.getInt("SelectLanguage",1);

        if (l == 1 || l == 2) {
            // Landscape shows the verse on one line, while portrait splits it into two lines with
            // a newline.
            if (orientation== Configuration.ORIENTATION_LANDSCAPE) {
                sv.setText("एवं बहुविधा यज्ञा वितता ब्रह्मणो मुखे | कर्मजान्विद्धि तान्सर्वानेवं ज्ञात्वा विमोक्ष्यसे ||३२||");
            } else {
                sv.setText("एवं बहुविधा यज्ञा वितता ब्रह्मणो मुखे |\nकर्मजान्विद्धि तान्सर्वानेवं ज्ञात्वा विमोक्ष्यसे ||३२||");
            }
            if (l == 1){
                if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                ev.setText("ये सभी विभिन्न प्रकार के यज्ञ वैदिक हैं और ये सभी विभिन्न प्रकार के कर्मों से प्राप्त हुए हैं। जब तुम उन्हें इस तरह से जानते हो, तो तुम मुक्त हो जाओगे।");
            }
            else{
                if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");
                ev.setText("हे सर्व विविध प्रकारचे यज्ञ वेदसंमत आहेत आणि ते सर्व विविध प्रकारच्या कर्मांपासून उत्पन्न झाले आहेत. याप्रमाणे त्यांना जाणल्यावर तू मुक्त होशील.");
            }
        } else {
            if(orientation!= Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            if (orientation== Configuration.ORIENTATION_LANDSCAPE) {
                sv.setText("evaṁ bahu-vidhā yajñā vitatā brahmaṇo mukhe karma-jān viddhi tān sarvān evaṁ jñātvā vimokṣhyase");
            } else {
                sv.setText("evaṁ bahu-vidhā yajñā vitatā brahmaṇo mukhe\nkarma-jān viddhi tān sarvān evaṁ jñātvā vimokṣhyase");
            }
            ev.setText("All these different kinds of sacrifice have been described in the Vedas. Know them as originating from different types of work; this understanding cuts the knots of material bondage.");
        }

        // Before any player exists, a timer is started with 2000 ms in total and a 500 ms tick,
        // and this fragment is handed to it.
        if (mp == null) {
            countDownTimer = new ChapterFourVerse32Timer(VersePlayerFragment150.this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is prepared again from audiourl. If the preference allows, which it
        // does by default, it starts right away, but only when the activity's current page is 32.
        if (mp != null) {
            prepareAudio();
            timerTextView.setText(formatTime(mp.getDuration()));
            if(preferences.getBoolean("IsAutoPlay",true)){
                if(ChapterFourActivity.currentPage==32)
                    startPlayback();
            }
        }

        // Set up click listeners
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playback may also be paused without a connection, because an already playing
                // player passes this check.
                if(isInternetAvailable(getContext()) || (mp != null && mp.isPlaying())) {
                    // isPlaying only decides which icon and label show. Whether to pause or start is
                    // decided below by mp.isPlaying(), not by isPlaying.
                    isPlaying=!isPlaying;
                    if (mp == null) {
                        // MediaPlayer.create returns null when it cannot create and prepare the
                        // player.
                        mp = MediaPlayer.create(getContext(), Uri.parse(audiourl));
                    } else if (playerIdle) {
                        // A reset player has no data source, so it must be prepared again before
                        // start.
                        prepareAudio();
                    }
                    // Creation failed, so the toggle is undone and the icon and label are left as
                    // they were.
                    if (mp == null) {
                        isPlaying=!isPlaying;
                        return;
                    }
                    timerTextView.setText(formatTime(mp.getDuration()));

                    if (isPlaying) {
                        if(playTextView!=null)
                            playTextView.setVisibility(View.INVISIBLE);
                        button.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView!=null)
                            playTextView.setVisibility(View.VISIBLE);
                        button.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mp.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mp.pause();
                    } else {
                        mp.start();
                        updateProgress();
                    }

                    // Completion increments the activity's selected item and then resets the
                    // player. The icon goes back to play and the next click prepares the audio
                    // again.
                    if (mp != null) {
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                }
                else{
                    // The offline message follows the same language numbering as the verse text.
                    int language = preferences.getInt("SelectLanguage",1);
                    if(language==1)
                         showMessage(VersePlayerFragment150.this,"कृपया इंटरनेट से कनेक्ट करें");
                    else if(language==2)
                        showMessage(VersePlayerFragment150.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    else{
                        showMessage(VersePlayerFragment150.this,"Please Connect to Internet..");
                    }
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Seeking needs a prepared player, so a null or idle player ignores the touch.
                if (mp != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided before the multiply, so each step is a whole
                            // number of milliseconds. For example, 95,250 ms gives 952 per step,
                            // so progress 50 seeks to 47,600.
                            int playPosition = (mp.getDuration() / 100) * seekBar.getProgress();
                            mp.seekTo(playPosition);
                            timeTextView.setText(formatTime(mp.getCurrentPosition()));   // Update current time text view
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing player is reset here. A paused one keeps its position and stays prepared.
        cancelTimer();
        if(mp != null){
            if(mp.isPlaying()) {
                resetPlayer(mp);
            }
        }
    }

    /**
     * Assumes mp is prepared, the static views are set and isPlaying is false. The flip then makes
     * it true to match the pause icon shown.
     */
    public static void startPlayback() {

        isPlaying=!isPlaying;

        if(playTextView!=null)
            playTextView.setVisibility(View.INVISIBLE);
        button.setBackgroundResource(R.drawable.ic_pause);
        mp.start();
        updateProgress();

        if (mp != null) {
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem++;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    /**
     * A no-op when no timer was ever created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    // Formats milliseconds as [h:]m:ss
    public static String formatTime(long timeInMillis) {
        // Hours, minutes and seconds are each taken by division and remainder. For example,
        // 3,725,000 ms gives h=1, m=2 and s=5, which makes "1:2:05". Only seconds are padded to
        // two digits.
        long h = (int) (timeInMillis / (1000 * 60 * 60));
        long m = (int) ((timeInMillis % (1000 * 60 * 60)) / (1000 * 60));
        long s = (int) (timeInMillis % (1000 * 60) / 1000);

        String formattedTime = "";
        // Hours appear only when non-zero, so 95,250 ms gives "1:35".
        if (h > 0) {
            formattedTime += h + ":";
        }
        formattedTime += m + ":" + (s < 10 ? "0" : "") + s;

        return formattedTime;
    }

    /**
     * Sets the source and prepares synchronously on the calling thread. Any exception is printed,
     * and playerIdle then keeps its earlier value.
     */
    public static void prepareAudio() {
        try {
            mp.setDataSource(audiourl);
            mp.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer) {
        // After reset the player needs a new data source and prepare, which is why playerIdle is
        // set.
        mediaPlayer.reset();
        playerIdle = true;
        // Removing the callback stops the progress loop even if a run is already queued.
        handler.removeCallbacks(progressUpdater);
        isPlaying=false;
        if(playTextView!=null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        button.setBackgroundResource(R.drawable.ic_play);
        timeTextView.setText( "0:00");
    }

    public static void updateProgress() {
        if (mp.isPlaying()) {
            // Position over duration, scaled to the 0 to 100 bar. For example, 30,000 of 120,000
            // ms gives 25.
            float progress = (float) mp.getCurrentPosition() / mp.getDuration();
            seekBar.setProgress((int) (progress * 100));
            // This re-posts progressUpdater, and progressUpdater calls back into this method, so the bar and the elapsed time
            // refresh every 150 ms. The loop ends by itself once the player is no longer playing.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isInternetAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

             // A network counts only when it has validated capability. No active network, missing
             // capabilities or any exception all leave the result false.
             result = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
