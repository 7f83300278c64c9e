/*
 * Shows one verse in a script and translation picked from saved preferences and screen
 * orientation, and streams that verse's audio with a play button and a seek bar. The player, its
 * views and its state are static, so every instance shares them and each onCreateView rebinds them
 * to its new layout. A click creates the player, or prepares it again after a reset, then starts
 * or pauses it. While audio plays, updateProgress and progressUpdater repost each other every 150
 * ms to move the bar. On completion or pause of the fragment, resetPlayback puts the player back
 * to idle, so the next play must go through prepareAudio first.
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

import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.concurrent.TimeUnit;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;

public class VersesFragment extends Fragment {

    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout;
    public ConstraintLayout playVerseLayout;
    public View rootView;
    public int orientation;
    public static MediaPlayer mediaPlayer;
    /**
     * True from resetPlayback until prepareAudio succeeds; while true, a click prepares the player
     * again and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * These fields are static, so they are shared by every instance, and each call to onCreateView rebinds
     * the views to the newest layout.
     */
    public static final Handler handler = new Handler();
    /**
     * Runs on handler; updateProgress posts this runnable again only while the player is playing,
     * so the loop stops by itself once playback pauses or ends.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Mirrors what the button shows; the click handler and startPlayback toggle it, and
     * resetPlayback forces it to false.
     */
    public static boolean isPlaying = false;

    public static CountDownTimer countDownTimer =null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if(MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The label is looked up only outside landscape, and each later text change on it checks
        // the orientation the same way.
        if (orientation!= Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Values 1 to 3 each pick their own background and player colour, and any other value
        // falls to the fourth; night mode overrides the number entirely.
        int backNumber = preferences.getInt("Background", 1);

        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backNumber == 1){
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if(backNumber == 2){
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if(backNumber == 3){
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A maximum of 100 makes progress a percentage, which updateProgress writes and the seek
        // handler reads back.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/ChapterThirteen%2F14.mp3?alt=media&token=YOUR_ACCESS_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // IDs 1 and 2 both show the verse in Devanagari and differ only in the label and
        // translation; any other ID shows the transliteration with English.
        int languageID = preferences.getInt("SelectLanguage", 1);
        if(languageID== 1 || languageID== 2){

            // Landscape keeps the verse on one line, while portrait breaks it at the half-verse
            // with a newline.
            if(orientation==Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("सर्वत: पाणिपादं तत्सर्वतोऽक्षिशिरोमुखम् | सर्वत: श्रुतिमल्लोके सर्वमावृत्य तिष्ठति ||१४||");
            else
                sanskritText.setText("सर्वत: पाणिपादं तत्सर्वतोऽक्षिशिरोमुखम् |\nसर्वत: श्रुतिमल्लोके सर्वमावृत्य तिष्ठति ||१४||");

            if(languageID== 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("इस श्लोक को सुनें");
                englishText.setText("सब उनके हाथ, पैर, आंखें, सिर, मुंह और कान हैं। इस प्रकार परमात्मा सर्वव्यापी है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("हा श्लोक ऐका");
                englishText.setText("सर्वच त्यांचे हात, पाय, नेत्र, मस्तके, मुखे आणि कान आहेत. याप्रकारे परमात्मा सर्व व्यापून आहे.");
            }
        } else {

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");

            if(orientation==Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("sarvataḥ pāṇi-pādaṁ tat sarvato ’kṣhi-śhiro-mukham sarvataḥ śhrutimal loke sarvam āvṛitya tiṣhṭhati");
            else
                sanskritText.setText("sarvataḥ pāṇi-pādaṁ tat sarvato ’kṣhi-śhiro-mukham\nsarvataḥ śhrutimal loke sarvam āvṛitya tiṣhṭhati");

            englishText.setText("Everywhere are His hands and feet, eyes, heads, and faces. His ears too are in all places, for He pervades everything in the universe.");
        }

        if(mediaPlayer == null) {

            // A 2000 ms timer with 500 ms ticks starts only when no player exists yet. onPause cancels
            // it.
            countDownTimer = new ChapterThirteenAutoPlayTimer14(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left over from an earlier view is given this verse's source and prepared, so
        // its duration can be shown before any click.
        if(mediaPlayer!= null) {
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play needs the IsAutoPlay preference (default true) and currentVerse 14, which is
            // the number of this verse.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterThirteenActivity.currentVerse == 14) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playing needs a validated network, but an already playing player can still be
                // paused offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Toggled before the player exists; if creation fails just below, the toggle
                    // is undone so the flag keeps matching the button.
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null when the
                        // source cannot be loaded.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // An existing player has been reset on completion, so it needs its
                        // data source and prepare again before it can start.
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's real state, not isPlaying, decides pause or start; removing the
                    // pending runnable stops the progress loop while paused.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    // Registered on each click; completion advances MainActivity.selectedItem and
                    // resets the player, so the next click has to prepare it again.
                    if (mediaPlayer != null)
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });

                } else {
                    // Without a network, the same language ID that chose the verse text picks the
                    // language of the snackbar message.
                    int languageID = preferences.getInt("SelectLanguage", 1);
                    if(languageID==1)
                        showMessage(VersesFragment.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (languageID==2)
                        showMessage(VersesFragment.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersesFragment.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener(){
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a prepared player can seek; after resetPlayback the player has no data
                // source until prepareAudio runs.
                if (mediaPlayer != null && !playerIdle) {
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            int playProgress = ((SeekBar) v).getProgress();
                            // The percentage is scaled by a hundredth of the duration, e.g.
                            // duration 200,000 ms and progress 25 give 25 × 2,000 = 50,000 ms; the
                            // integer division drops any remainder below 100 ms.
                            mediaPlayer.seekTo(playProgress * (mediaPlayer.getDuration() / 100));
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the SeekBar itself, which is what moves the
                // thumb that the posted runnable then reads.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the pending auto-play timer so it cannot start audio after the fragment has left
        // the screen.
        cancelTimer();

        // Only a player that is playing is reset; the next play after returning then goes through
        // prepareAudio.
        if(mediaPlayer !=null && mediaPlayer.isPlaying())
            resetPlayback(mediaPlayer);
    }

    /**
     * Expects mediaPlayer to be non-null and prepared, as onCreateView ensures before calling it;
     * it toggles isPlaying rather than setting it, so it relies on the flag being false
     * beforehand.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;

        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);

        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayback(mp);
                }
            });
    }

    public static void  cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Example: 3,725,000 ms gives hours 1, minutes 125,000 / 60,000 = 2 and seconds 5,000 / 1,000
     * = 5; seconds under 10 get a leading zero, and the hours part is empty when it is zero.
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) ((timeInMillis % (1000 * 60 * 60)) / TimeUnit.MINUTES.toMillis(1));
        int seconds = (int) ((timeInMillis % (1000 * 60)) / 1000);

        return AppUtils.formatParts(hours > 0 ? AppUtils.withSuffix(hours, ":") : "", minutes, ":", AppUtils.concat(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Prepares synchronously from audioUrl; on any exception the stack trace is printed,
     * playerIdle stays unchanged and the next click tries again.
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
    public static void resetPlayback(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        // Removing the runnable ends the progress loop, so nothing moves the bar after it is set
        // back to zero below.
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;

        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);

        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Float division keeps fractions before scaling, e.g. position 30,000 of 120,000 ms gives 0.25
     * × 100 = 25; integer division would give 0 until the end.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // progressUpdater calls this method again, so the two form a loop that stops once
            // isPlaying() returns false.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Delegates to AppUtils with this fragment's root view and the chapters layout ID, so it needs
     * a fragment whose view has already been created.
     */
    public static void showMessage(final VersesFragment verseFragment, String message) {
        AppUtils.showSnackbar(verseFragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public boolean isNetworkAvailable(Context context) {

        boolean isInternet = false;

        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the active network is checked, and it counts only once the system has validated
            // its connection.
            NetworkCapabilities netCap = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());

            if(netCap != null && netCap.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)){
                isInternet = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isInternet;
    }
}
