/*
 * Shows one verse from saved preferences and plays its audio through a MediaPlayer held in static
 * fields, so the player outlives any single fragment instance. Each onCreateView rebinds the
 * static view fields to the new layout, and the static helpers then update those views. A click
 * creates the player the first time, and a completion, or a pause of the fragment while playing,
 * resets it and sets playerIdle, so the next click calls prepareMedia before starting. While audio
 * plays, updateProgress and progressUpdater repost each other through the shared handler every 150
 * ms.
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

import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment133 extends Fragment {
    public View rootView;
    public TextView sanskritText,englishText;
    public ConstraintLayout backgroundLayout,playLayout;

    public int orientation;

    @SuppressLint("StaticFieldLeak")
    public static TextView playText,currentTimeText,totalDurationText;

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, and
     * every progress callback runs on that thread.
     */
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * True after resetPlayback puts the player in its idle state, and false again once
     * prepareMedia succeeds. It starts false because MediaPlayer.create hands back a player that
     * is already prepared.
     */
    private static boolean playerIdle = false;
    /**
     * Each run calls updateProgress, which posts this runnable again only while audio is playing,
     * so the loop ends by itself when playback stops or pauses.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            final long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static boolean isPlaying = false;
    public static CountDownTimer timer = null;
    public static String audioUrl;
    public static SharedPreferences preferences;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        // When the daily verse is being shown, the activity's chapter list is hidden behind this
        // fragment.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape this field is not looked up, so it keeps whatever the static field already
        // held. The click handler and the static helpers check it for null before they touch it.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);

        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Four keys are read from this file: "Background" (default 1), "IsNightMode" (default
        // false), "SelectLanguage" (default 1) and "IsAutoPlay" (default true).
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int getBackground = preferences.getInt("Background", 1);
        // Night mode wins over the saved background. Otherwise 1, 2 and 3 pick their own theme,
        // and any other value, including 0 or a negative one, falls through to the fourth.
        if(preferences.getBoolean("IsNightMode",false)){
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }
        else if(getBackground == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }
        else if(getBackground == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }
        else if(getBackground == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }
        else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // With a maximum of 100, the bar's progress reads as a percentage of the track.
        // updateProgress and the seek listener both depend on this scale.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFifteen%2F1.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;


        // Settings 1 and 2 share the same script text for the verse and differ only in the
        // translation and the play label. Any other value shows the romanized verse and the
        // English text.
        int language = preferences.getInt("SelectLanguage", 1);
        if(language == 1 || language == 2){
            // The landscape text keeps the last two parts of the verse on one line, and the
            // portrait text breaks them onto separate lines.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("\u0936\u094d\u0930\u0940\u092d\u0917\u0935\u093e\u0928\u0941\u0935\u093e\u091a |\n" +
                        "\u090a\u0930\u094d\u0927\u094d\u0935\u092e\u0942\u0932\u092e\u0927:\u0936\u093e\u0916\u092e\u0936\u094d\u0935\u0924\u094d\u0925\u0902 \u092a\u094d\u0930\u093e\u0939\u0941\u0930\u0935\u094d\u092f\u092f\u092e\u094d | \u091b\u0928\u094d\u0926\u093e\u0902\u0938\u093f \u092f\u0938\u094d\u092f \u092a\u0930\u094d\u0923\u093e\u0928\u093f \u092f\u0938\u094d\u0924\u0902 \u0935\u0947\u0926 \u0938 \u0935\u0947\u0926\u0935\u093f\u0924\u094d ||\u0967||");
            }
            else{
                sanskritText.setText("\u0936\u094d\u0930\u0940\u092d\u0917\u0935\u093e\u0928\u0941\u0935\u093e\u091a |\n" +
                        "\u090a\u0930\u094d\u0927\u094d\u0935\u092e\u0942\u0932\u092e\u0927:\u0936\u093e\u0916\u092e\u0936\u094d\u0935\u0924\u094d\u0925\u0902 \u092a\u094d\u0930\u093e\u0939\u0941\u0930\u0935\u094d\u092f\u092f\u092e\u094d |\n" +
                        "\u091b\u0928\u094d\u0926\u093e\u0902\u0938\u093f \u092f\u0938\u094d\u092f \u092a\u0930\u094d\u0923\u093e\u0928\u093f \u092f\u0938\u094d\u0924\u0902 \u0935\u0947\u0926 \u0938 \u0935\u0947\u0926\u0935\u093f\u0924\u094d ||\u0967||");
            }

            if(language == 1) {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playText.setText("\u0907\u0938 \u0936\u094d\u0932\u094b\u0915 \u0915\u094b \u0938\u0941\u0928\u0947\u0902");
                }

                englishText.setText("\u092d\u0917\u0935\u093e\u0928 \u0928\u0947 \u0915\u0939\u093e, \u090f\u0915 \u0905\u0928\u0928\u094d\u0924 \u0935\u0943\u0915\u094d\u0937 \u0939\u0948, \u091c\u093f\u0938\u0915\u0940 \u091c\u0921\u093c \u090a\u092a\u0930 \u0939\u0948 \u0914\u0930 \u0936\u093e\u0916\u093e\u090f\u0901 \u0928\u0940\u091a\u0947 \u0939\u0948\u0902 \u0914\u0930 \u092a\u0924\u094d\u0924\u093f\u092f\u093e\u0901 \u0935\u0948\u0926\u093f\u0915 \u092e\u0902\u0924\u094d\u0930 \u0939\u0948\u0902\u0964 \u091c\u094b \u0907\u0938 \u0935\u0943\u0915\u094d\u0937 \u0915\u094b \u091c\u093e\u0928\u0924\u093e \u0939\u0948, \u0935\u0939 \u0935\u0947\u0926\u094b\u0902 \u0915\u094b \u091c\u093e\u0928\u0924\u093e \u0939\u0948\u0964");
            }
            else{
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playText.setText("\u0939\u093e \u0936\u094d\u0932\u094b\u0915 \u0910\u0915\u093e");
                }

                englishText.setText("\u0936\u094d\u0930\u0940\u092d\u0917\u0935\u093e\u0928 \u092e\u094d\u0939\u0923\u093e\u0932\u0947, \u0905\u0938\u093e \u090f\u0915 \u0936\u093e\u0936\u094d\u0935\u0924 \u0935\u0943\u0915\u094d\u0937 \u0906\u0939\u0947, \u091c\u094d\u092f\u093e\u091a\u0947 \u092e\u0941\u0933 \u0935\u0930 \u0906\u0939\u0947 \u0906\u0923\u093f \u0936\u093e\u0916\u093e \u0916\u093e\u0932\u0940 \u0906\u0939\u0947\u0924 \u0906\u0923\u093f \u092a\u093e\u0928\u0947 \u0935\u0948\u0926\u093f\u0915 \u092e\u0902\u0924\u094d\u0930\u0947 \u0906\u0939\u0947\u0924. \u091c\u094b \u092f\u093e \u0935\u0943\u0915\u094d\u0937\u093e\u0932\u093e \u091c\u093e\u0923\u0924\u094b  \u0924\u094b \u0935\u0947\u0926\u093e\u0902\u0928\u093e \u091c\u093e\u0923\u0924\u094b.");
            }
        }
        else{
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("\u015bhr\u012b-bhagav\u0101n uv\u0101cha\n\u016brdhva-m\u016blam adha\u1e25-\u015bh\u0101kham a\u015bhvattha\u1e41 pr\u0101hur avyayam chhand\u0101nsi yasya par\u1e47\u0101ni yas ta\u1e41 veda sa veda-vit");
            }
            else{
                sanskritText.setText("\u015bhr\u012b-bhagav\u0101n uv\u0101cha\n\u016brdhva-m\u016blam adha\u1e25-\u015bh\u0101kham a\u015bhvattha\u1e41 pr\u0101hur avyayam\nchhand\u0101nsi yasya par\u1e47\u0101ni yas ta\u1e41 veda sa veda-vit");
            }

            if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                playText.setText("Play This Verse");
            }

            englishText.setText("The Supreme Divine Personality said: They speak of an eternal a\u015bhvatth tree with its roots above and branches below. Its leaves are the Vedic hymns, and one who knows the secret of this tree is the knower of the Vedas.");
        }

        // The timer is started only when no shared player exists yet. cancelTimer stops it in onPause.
        if(mediaPlayer == null){
            timer = new ChapterFifteenAutoPlay1Timer(this, 2000, 500);
            timer.start();
        }

        // A player left over from an earlier instance is prepared again and its duration is shown.
        // Autoplay runs only when the preference allows it and the activity reports verse 1.
        if(mediaPlayer != null){
            prepareMedia();

            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFifteenActivity.currentVerse == 1) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes ahead if the active network is validated, or if audio is already
                // playing, so pausing works offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // The flag flips before the player exists. If MediaPlayer.create returns null,
                    // the check below flips it back, so the button icon never disagrees with the
                    // player.
                    isPlaying = !isPlaying;

                    // Only the first click creates the player. Later clicks reuse the static one
                    // and prepare it again after a reset.
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle) {
                        prepareMedia();
                    }

                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    // Only the icon and label follow isPlaying. Whether playback actually starts
                    // or pauses is decided below from mediaPlayer.isPlaying().
                    if (isPlaying) {
                        if(playText != null){
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else {
                        if(playText != null){
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    if (mediaPlayer.isPlaying()) {
                        // The pending update is removed before pausing, so the seek bar stops at
                        // the paused position instead of waiting for one more stale tick.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }


                    if (mediaPlayer != null) {
                        // The listener is set again on every click. On completion it advances
                        // MainActivity.selectedItem and then resets the player, which sets
                        // playerIdle for the next prepare.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });
                    }
                }
                else {
                    // Without a connection, the message follows the same language setting as the
                    // verse text, and values other than 1 and 2 get the English message.
                    if(preferences.getInt("SelectLanguage",1) == 1) {
                        showMessage(ChapterVersesFragment133.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f \u0938\u0947 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947\u0902");
                    }
                    else if(preferences.getInt("SelectLanguage",1) == 2){
                        showMessage(ChapterVersesFragment133.this, "\u0915\u0943\u092a\u092f\u093e \u0907\u0902\u091f\u0930\u0928\u0947\u091f\u0936\u0940 \u0915\u0928\u0947\u0915\u094d\u091f \u0935\u094d\u0939\u093e");
                    }
                    else{
                        showMessage(ChapterVersesFragment133.this, "Please Connect to Internet..");
                    }
                }
            }
        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An idle player has been reset and holds no duration, so touches are ignored
                // until the player is prepared again.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The seek bar runs from 0 to 100, so each step is one hundredth of the track.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            // For example, a duration of 120000 ms and progress 25 give (120000 /
                            // 100) * 25 = 30000 ms.
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb. The
                // seek above is posted, so it uses the progress after this touch event is applied.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled here so it cannot fire after the fragment has left the screen.
        cancelTimer();
        // Only a playing player is reset. A paused one stays prepared at its position, so a later
        // click resumes it without calling prepareMedia.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                resetPlayback(mediaPlayer);
            }
        }
    }

    /**
     * Callers must make sure mediaPlayer is prepared and the static views are bound, because the
     * player is started before its null check. onCreateView calls this only after prepareMedia.
     */
    public static void startPlayback(){
        isPlaying = !isPlaying;

        if(playText != null){
            playText.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem ++;
                    resetPlayback(mp);
                }
            });
        }
    }

    /**
     * Safe to call when no timer was ever created, because a null timer is simply skipped.
     */
    public static void cancelTimer(){
        if (timer != null){
            timer.cancel();
        }
    }

    /**
     * Minutes are not zero-padded and the hour part appears only when it is nonzero. For example,
     * 3725000 ms gives 1 hour, 2 minutes and 5 seconds, so "1:2:05". 65000 ms gives "1:05" and
     * 9000 ms gives "0:09".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String timeString = "";
        if (hours > 0) {
            timeString += hours + ":";
        }
        timeString += minutes + ":";
        if (seconds < 10) {
            timeString += "0";
        }
        timeString += seconds;

        return timeString;
    }

    /**
     * Points the existing player at audioUrl again and blocks the calling thread until it is
     * prepared. If any step throws, the trace is printed and playerIdle keeps its earlier value.
     */
    public static void prepareMedia() {
        try {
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
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playText != null){
            playText.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    // Updates the seek bar and schedules the next update while playback runs.
    public static void updateProgress() {
        // Example: a position of 30000 ms in a 120000 ms track gives 0.25, which becomes progress
        // 25 on the 0 to 100 bar.
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            int progressInt = (int) (progress * 100);
            playSeekBar.setProgress(progressInt);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network reports the validated capability. A missing
     * capability object or any thrown exception leaves the result false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;

        try {
            ConnectivityManager cm =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());

            if (networkCapabilities != null) {
                result = (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Passes this fragment's root view and the background layout's id to the shared helper, which
     * shows the text for a short Snackbar duration.
     */
    public static void showMessage(ChapterVersesFragment133 fragment, String text) {
        AppUtils.showMessageOnView(fragment.rootView, R.id.chaptersFragmentLayout, text, Snackbar.LENGTH_SHORT);
    }
}
