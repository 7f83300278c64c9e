/*
 * Shows one fixed verse in a chosen script and language and streams its recording, with a
 * play/pause button, a seek bar and elapsed and total time labels. onCreateView fills the texts
 * and backgrounds from shared preferences, then either starts a countdown timer (no player yet) or
 * re-prepares the existing player and may auto-play. The media player, widgets, flags and timer
 * are static, so the static helpers and every instance of this fragment share one player. The
 * player is either prepared or, after onPlaybackComplete resets it, idle; prepareMedia must run
 * before an idle player can start again.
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
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersePlayerFragment2 extends Fragment {
    public View rootView;
    public TextView sanskritText, englishText;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete resets the player and false after prepareMedia succeeds; it
     * decides whether a tap must prepare the player again and whether seeking is allowed.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playLabel;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static String audioUrl;
    public static final Handler handler = new Handler();
    public ConstraintLayout playVerseLayout, chaptersLayout;
    /**
     * Play state the button icon follows; it is flipped before the player is touched, so it shows
     * what the tap asked for.
     */
    public static boolean playing = false;
    public static SharedPreferences preferences;
    public static CountDownTimer countDownTimer = null;
    public int orientation;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                  ViewGroup viewGroup, Bundle bundle) {

        setHasOptionsMenu(true);

        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // Portrait is the only orientation where the play label is looked up; later code checks
        // orientation or null before using it.
        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        int selectedBack = preferences.getInt("Background", 1);
        // Night mode wins over the chosen background; values 1 to 3 pick their own pair, and any
        // other value uses the fourth.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (selectedBack == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (selectedBack == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (selectedBack == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET.appspot.com/o/" +
                "ChapterNine%2F" + "15" + ".mp3?alt=media&" +
                "token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLang = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in label and translation;
        // any other value gets the romanised verse with English texts. Landscape joins both halves
        // on one line, portrait breaks them with a newline.
        if (selectedLang == 1 || selectedLang == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("ज्ञानयज्ञेन चाप्यन्ये यजन्तो मामुपासते | " +
                        "एकत्वेन पृथक्त्वेन बहुधा विश्वतोमुखम् ||१५||");
            else
                sanskritText.setText("ज्ञानयज्ञेन चाप्यन्ये यजन्तो मामुपासते |\nएकत्वेन पृथक्त्वेन बहुधा विश्वतोमुखम् ||१५||");

            if (selectedLang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("इस श्लोक को सुनें");
                englishText.setText("अन्य लोग जो ज्ञान यज्ञ करते हैं, वे एक अनोखे रूप में, विभिन्न रूपों में और " +
                        "एक विशाल ब्रह्मांड रूप में भगवान की पूजा करते हैं।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("हा श्लोक ऐका");
                englishText.setText("इतर लोक जे ज्ञानरूप यज्ञ करतात ते भगवंतांची एकमेवाद्वितीय रुपाम" +
                        "ध्ये, विविध रूपांमध्ये आणि विराट विश्वरुपात उपासना करतात.");
            }

        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritText.setText("jñāna-yajñena chāpyanye " +
                    "yajanto mām upāsate ekatvena pṛithaktvena bahudhā viśhvato-mukham");
            else sanskritText.setText("jñāna-yajñena chāpyanye yajanto mām upāsate\nekatvena pṛithaktvena bahudhā viśhvato-mukham");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("Play This Verse");

            englishText.setText("Others, engaging in the yajña of cultivating knowledge, worship Me by many methods. " +
                    "Some see Me as undifferentiated oneness that is non-different from them, while others see Me as " +
                    "separate from them. Still others worship Me in the infinite manifestations of My cosmic form.");
        }

        // With no player yet, a timer built with 2000 and 500 is started; it is kept in the static
        // field so onPause can cancel it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterNineAutoPlayTimer15(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is assumed to be idle here, since prepareMedia sets a data source,
        // which a player only accepts in that state.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            // auto play
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterNineActivity.currentPage == 15)
                startPlayback();
        }

        playButton.setOnClickListener(v -> {
            // Pausing is allowed offline, because the check also passes while audio is already
            // playing.
            if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                playing = !playing;
                if (mediaPlayer == null) {
                    // MediaPlayer.create also prepares the player and returns null if it cannot,
                    // which the next check handles.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMedia();
                }

                if (mediaPlayer == null) {
                    // Undoes the toggle above so the flag still matches a stopped player.
                    playing = !playing;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if (playing) {
                    if (playLabel != null)
                        playLabel.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if (playLabel != null)
                        playLabel.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Pause or start is chosen from the player's real state, not from the flag, and
                // removing the callback stops the progress loop while paused.
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    updateProgress();
                }

                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            // Each finished verse moves the shared selected item forward by one
                            // before the player is reset.
                            MainActivity.selectedItem++;

                            onPlaybackComplete(mp);
                        }
                    });
                }
            } else {
                int language = preferences.getInt("SelectLanguage", 1);
                String message;
                if (language == 1) {
                    message = "कृपया इंटरनेट से कनेक्ट करें";
                } else if (language == 2) {
                    message = "कृपया इंटरनेटशी कनेक्ट व्हा";
                } else {
                    message = "Please Connect to Internet..";
                }
                // The message language follows the same preference values as the verse texts: 1,
                // 2, or anything else.
                showSnackbar(this, message);
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no prepared source, so seeking is skipped until prepareMedia
                // has run.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division runs first, so each progress step is a whole number of ms:
                            // 95,550 ms / 100 = 955, and progress 50 seeks to 47,750 ms. The progress read
                            // here is the value after this touch is applied.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar itself, so the thumb still
                // moves.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelCountDownTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Leaving the screen while audio plays resets the player and the controls, so the
            // audio stops with the fragment.
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Reports true only for an active network the system has marked validated; a missing network
     * gives null capabilities and false, and any exception, such as a null context, is printed and
     * also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e){e.printStackTrace();}
        return false;
    }
    /**
     * Used for auto-play; it flips the flag, so it expects playing to be false on entry, and it
     * installs the same completion handling as a button tap.
     */
    public static void startPlayback(){
        playing = !playing;
        if (playLabel != null)
            playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override

                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    //   change the button icon to the first picture
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void prepareMedia() {
        try {
            // On failure the stack trace is printed and playerIdle stays true, so the next tap
            // tries to prepare again.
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
        // reset returns the player to the idle state; the same player object is kept and prepared
        // again later.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;


        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Builds m:ss, or h:m:ss once an hour is reached, with only seconds zero-padded: 95,550 ms
     * gives 0 h, 1 min, 35 s, so 1:35; 3,725,000 ms gives 1 h, then 125,000 ms left, so 1:2:05.
     */
    public static String formatTime(long milliseconds) {
        String output = "";
        int hrs = (int) (milliseconds / (1000 * 60 * 60));
        int mins = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int secs = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);


        if (hrs > 0) {
            output += hrs + ":";
        }

        output += mins + ":";
        output += secs < 10 ? "0" : "";
        output += secs;

        return output;
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division runs before scaling, so 47,775 ms of 95,550 ms gives 0.5, then
            // 50, and the int cast drops any fraction.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            // It reschedules itself every 150 ms only while the player is playing, so the loop
            // ends on its own after a pause or a reset.
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Runs the next scheduled update first, then refreshes the elapsed time label from the
            // same player.
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));
        }
    };

    public static void showSnackbar(ChapterVersePlayerFragment2 object, String msg) {
        // The snackbar is anchored to the chapters layout inside this fragment's root view, so
        // rootView must already be inflated.
        Snackbar.make(object.rootView.findViewById(R.id.chaptersFragmentLayout), msg, Snackbar.LENGTH_SHORT).show();
    }
}
