/*
 * Shows one verse with its translation in the chosen language, themes the screen from stored
 * preferences, and plays the verse's audio from audioUrl with a seek bar, elapsed time and total
 * time. All playback state lives in static fields, so the player, the flags and the view
 * references outlive a single view and are rebound by each onCreateView. Playback moves through a
 * cycle: the first online tap creates the player, later taps start and pause it, and it is reset
 * on completion or when the fragment pauses while playing. After a reset it is prepared again from
 * audioUrl before it can play. While audio plays, progressUpdater and updateProgress re-post each
 * other on the handler every 150 ms to move the bar and the time label.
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

import app.shared.text.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment71 extends Fragment {
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback has returned the player to its idle state, and cleared only when
     * prepareMedia succeeds. While it is true, a tap prepares the player again before starting,
     * and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * Runs on the handler. updateProgress moves the bar and queues this runnable again while audio
     * plays, then the current position is shown through formatTime.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long mCurrentPosition = mediaPlayer.getCurrentPosition();
            currentTime.setText(formatTime(mCurrentPosition));
        }
    };
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTime;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDuration;
    /**
     * Holds the state the play button shows. The click handler flips it before acting and flips it
     * back if no player could be created.
     */
    public static boolean isPlaying = false;

    /**
     * Set only when onCreateView finds no player. cancelTimer stops it, and onPause calls
     * cancelTimer.
     */
    public static CountDownTimer countDownTimer = null;

    public View rootView;
    public TextView sanskritTextView;
    public TextView englishTextView;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public int orientation;

    /**
     * Static, so it takes the fragment explicitly. It passes that fragment's rootView and the
     * chapters layout id to AppUtils with Snackbar.LENGTH_SHORT.
     */
    public static void showMessage(ChapterVersesFragment71 fr, String msg){
        AppUtils.showMessageOnView(fr.rootView, R.id.chaptersFragmentLayout, msg, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the today-verse flag is set, the activity's chapter list is made invisible under
        // this fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The label is looked up only in portrait, so each later use of it is guarded by the
        // orientation or by a null check.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);
        currentTime = rootView.findViewById(R.id.currentTime);
        totalDuration = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // The same preference file supplies background, night mode, language and auto-play, and
        // the static reference is used later by the click handler.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int chosenColor = preferences.getInt("Background", 1);
        // Night mode overrides the stored background. Otherwise 1, 2 and 3 each pick their own
        // drawable and player colour, and any other value, for example 7, falls through to the
        // fourth pair.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (chosenColor == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (chosenColor == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (chosenColor == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }
        // The bar runs from 0 to 100 as a percentage of the track, which is the scale
        // updateProgress and the seek code use to convert positions.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterSix%2F36.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        // Set English and Sanskrit texts here
        orientation = getResources().getConfiguration().orientation;
        // Values 1 and 2 share the Devanagari verse and differ only in the translation and the
        // label. Any other value shows the transliteration with English. Portrait splits the verse
        // over two lines with a newline, while landscape keeps one line.
        switch (preferences.getInt("SelectLanguage", 1)) {
            case 1, 2 ->{
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritTextView.setText("असंयतात्मना योगो दुष्प्राप इति मे मति: | वश्यात्मना तु यतता शक्योऽवाप्तुमुपायत: ||३६||");
                } else {
                    sanskritTextView.setText("असंयतात्मना योगो दुष्प्राप इति मे मति: |\nवश्यात्मना तु यतता शक्योऽवाप्तुमुपायत: ||३६||");
                }
                if (preferences.getInt("SelectLanguage", 1) == 1){
                    if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                        playLabel.setText("इस श्लोक को सुनें");
                    englishTextView.setText("जिसका मन बेचैन है, उसके लिए आत्मसाक्षात्कार होना कठिन है; लेकिन जिसका मन संयमित होता है और जो सही साधनों से प्रयास करता है मुझे लगता है कि वह सफलता के प्रति निश्चित है।");
                } else{
                    if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                        playLabel.setText("हा श्लोक ऐका");
                    englishTextView.setText("ज्याचे मन उच्छृंखल आहे त्याला आत्मसाक्षात्कार होणे कठीण आहे; परंतु ज्याचे मन संयमित आहे आणि जो योग्य साधनांद्वारे  प्रयत्न करतो त्याला निश्चितच यशाची शाश्वती आहे, असे माझे मत आहे.");
                }
            }
            default -> {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    sanskritTextView.setText("asaṅyatātmanā yogo duṣhprāpa iti me matiḥ vaśhyātmanā tu yatatā śhakyo ’vāptum upāyataḥ");
                } else {
                    sanskritTextView.setText("asaṅyatātmanā yogo duṣhprāpa iti me matiḥ\nvaśhyātmanā tu yatatā śhakyo ’vāptum upāyataḥ");
                }
                if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("Play This Verse");
                englishTextView.setText("Yog is difficult to attain for one whose mind is unbridled. However, those who have learnt to control the mind, and who strive earnestly by the proper means, can attain perfection in Yog. This is my opinion.");
            }
        }

        // A null player means none exists yet, so the timer is started instead. Otherwise the
        // static player left from an earlier view is prepared from audioUrl and its duration is
        // shown. It starts at once when auto-play is on (the default is true) and the activity's
        // current verse is 36. Any failure in prepareMedia is only printed.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThirtySixAutoPlayTimer(ChapterVersesFragment71.this, 2000, 500);
            countDownTimer.start();
        }
        if (mediaPlayer != null) {
            prepareMedia();
            totalDuration.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterSixActivity.currentVerse == 36)
                    playVerse();
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a network the tap only shows a message in the selected language, and
                // playback state is left untouched, unless the verse is playing: then it is paused.
                if (isOnline(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped before the player is checked, so the icon chosen below follows the
                    // new state.
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        // Only the first tap creates the player. Later taps re-prepare the
                        // existing one after a reset.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle)
                        prepareMedia();
                    // MediaPlayer.create returns null when it cannot build a prepared player. The
                    // toggle is then undone and the tap changes nothing else.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDuration.setText(formatTime(mediaPlayer.getDuration()));

                    // The icon follows isPlaying, but the start or pause below follows the
                    // player's own isPlaying, so the two are decided separately.
                    if (isPlaying) {

                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // Removing the pending update ends the 150 ms loop, which leaves the bar
                        // at the paused position.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the update loop. It continues only while the player reports that
                        // it is playing.
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is attached again on every tap. When the track ends, it
                        // moves MainActivity.selectedItem forward by one and resets the player to
                        // idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem += 1;
                                resetPlayback(mp);
                            }
                        });
                    }

                } else
                    if (preferences.getInt("SelectLanguage", 1) == 1)
                        showMessage(ChapterVersesFragment71.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (preferences.getInt("SelectLanguage", 1) == 2)
                        showMessage(ChapterVersesFragment71.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(ChapterVersesFragment71.this, "Please Connect to Internet..");


            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
                                           @SuppressLint("ClickableViewAccessibility")
                                           @Override
                                           public boolean onTouch(View v, MotionEvent event) {
                                               // With no player, or with an idle one, a touch only
                                               // moves the bar. Returning false in every case lets
                                               // the SeekBar still handle the touch itself.
                                               if (mediaPlayer != null && !playerIdle) {
                                                   // The bar moves its progress after this listener returns, so the seek runs
                                                   // once that has happened.
                                                   v.post(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           // Uses integer steps. A 45,678 ms track gives 456 ms
                                                           // per percent, so progress 50 seeks to 22,800 ms.
                                                           int playPosition = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                                                           mediaPlayer.seekTo(playPosition);
                                                           currentTime.setText(formatTime(mediaPlayer.getCurrentPosition()));
                                                       }
                                                   });
                                               }

                                               return false;
                                           }
                                       }
        );
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending auto-play timer so that it cannot act after the fragment has left the
        // screen.
        cancelTimer();
        // Only a playing player is reset. A paused one keeps its source and position for the next
        // view.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    // public methods

    public static void playVerse() {
        // Flips isPlaying rather than setting it, then shows the pause icon, starts playback and
        // begins the update loop. mediaPlayer must be non-null, because start is called on it
        // before the null check below.
        isPlaying = !isPlaying;
        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem += 1;
                    resetPlayback(mp);
                }
            });
        }
    }

    public static void autoPlay(boolean isAutoPlay) {
        // Does nothing unless the flag is true and a player exists that is not already playing. It
        // re-prepares before rewinding to the start.
        if (isAutoPlay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            playVerse();
        }
    }

    public static void cancelTimer() {
        // A null timer, as when a player already existed at onCreateView, leaves nothing to
        // cancel.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    public static void pausePlayback() {
        // Acts only while playing. The pending progress update is left queued, but on its next run
        // updateProgress sees the player paused and does not post again, so the loop ends by
        // itself.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

            isPlaying = false;
            if (playLabel != null)
                playLabel.setVisibility(View.VISIBLE);
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public static String formatTime(long time) {
        // Splits milliseconds into parts. For 3,725,000 ms, hours is 1, minutes is 125,000 /
        // 60,000 = 2, and seconds is 5,000 / 1,000 = 5. An hours part is passed only when it is
        // above zero, and seconds below 10 get a "0" prefix, while minutes get no padding.
        int hours = (int) (time / 3600000);
        int minutes = (int) (time % 3600000) / 60000;
        int seconds = (int) (time % 60000 / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.suffixed(hours, ":") : "",
                minutes, ":", AppUtils.prefixed((seconds < 10 ? "0" : ""), seconds));
    }

    public static void prepareMedia() {
        try {
            // Expects a player that has no source, as after resetPlayback. Any exception is
            // printed and swallowed, which leaves playerIdle and the bar as they were.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayback(MediaPlayer mp) {
        // reset returns the player to its idle state and drops its source, so prepareMedia has to
        // run before the next start. Callers include the completion listener and onPause.
        mp.reset();
        playerIdle = true;
        // Clearing pending updates ends the bar loop, so a queued update cannot overwrite the
        // zeroed bar and time below.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTime.setText("0:00");
    }

    public static void updateProgress() {
        // Queues the next update only while audio plays, so the loop stops once playback stops.
        // For example, 12,000 ms into a 48,000 ms track gives 0.25 × 100 = 25.
        if (mediaPlayer.isPlaying()) {
            float current = (float) mediaPlayer.getCurrentPosition();
            float duration = (float) mediaPlayer.getDuration();
            int progress = (int) ((current / duration) * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isOnline(Context context) {
        // Returns true only when an active network exists and reports internet capability. With no
        // active network the capabilities are null, and any exception is printed, so both cases
        // return false.
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
