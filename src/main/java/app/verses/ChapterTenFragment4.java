/*
 * Shows the first verse of chapter ten with a streamed recitation. The background comes from the
 * night-mode and background preferences, and the verse and translation text from the language
 * preference and screen orientation. The player, its views, the progress handler and the state
 * flags are static, so the static helpers share one player and it outlives a rebuilt view. The
 * player is created on the first play tap; after each completion, or when the fragment pauses
 * during playback, it is reset and marked idle, and the next tap loads the URL again through
 * prepareAudio. While audio plays, updateSeekProgress and progressUpdater repost each other every
 * 150 ms to move the bar and the current time.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;

public class ChapterTenFragment4 extends Fragment {

    public TextView sanskritVerseText, englishVerseText;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public View rootView;
    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView, currentTimeView, totalDurationView;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    /**
     * Shared by the progress loop; pausing, completion and reset remove progressUpdater from it so
     * the loop stops.
     */
    public static final Handler handler = new Handler();
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player and until prepareAudio succeeds. While it
     * is true the player holds no source, so play taps prepare it first and seek touches are
     * ignored.
     */
    private static boolean playerIdle = false;
    /**
     * Tracks the play/pause icon state. A tap flips it before the player is touched and flips it
     * back if no player could be created.
     */
    public static boolean isPlaying = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public int screenOrientation;
    /**
     * Held statically so stopCountdown can cancel the start-up timer from onPause.
     */
    public static CountDownTimer textCountDownTimer = null;
    public static String audioUrl;

    public ChapterTenFragment4() {}


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);

        screenOrientation = getResources().getConfiguration().orientation;

        // Only looked up outside landscape; later uses of playTextView either check for null or
        // repeat this orientation test.
        if(screenOrientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);

        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        final int backgroundType = preferences.getInt("Background", 1);

        boolean isNightModeEnabled = preferences.getBoolean("IsNightMode", false);

        // Night mode overrides the background preference. Any background value other than 1, 2 or
        // 3 falls through to the fourth style.
        if(isNightModeEnabled){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        } else{
            if (backgroundType == 1){
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if (backgroundType == 2){
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }

            else if (backgroundType == 3){
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }

            else{
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // The bar works in percent, so progress 0 to 100 maps to a share of the track duration in
        // both the seek listener and updateSeekProgress.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen" +
                "%2F" + "1.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        screenOrientation = getResources().getConfiguration().orientation;

        final int language = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 show the Devanagari verse with the translation set below; any other
        // value shows the transliteration and the English text. Landscape joins the two verse
        // lines into one.
        if(language == 1 || language == 2){

            if(screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("श्रीभगवानुवाच |\n" +
                    "भूय एव महाबाहो शृणु मे परमं वच: | यत्तेऽहं प्रीयमाणाय वक्ष्यामि हितकाम्यया ||१||");
            else
                sanskritVerseText.setText("श्रीभगवानुवाच |\n" +
                    "भूय एव महाबाहो शृणु मे परमं वच: |\n" +
                    "यत्तेऽहं प्रीयमाणाय वक्ष्यामि हितकाम्यया ||१||");

            if(language == 1){

                if(screenOrientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");

                englishVerseText.setText("भगवान ने कहा, हे महाबाहु अर्जुन! फिर से सुनो। जैसा कि तुम मेरे प्रिय मित्र हो, तुम्हारे लाभ के लिए जो मेरे द्वारा पहले बताए गए ज्ञान से भी श्रेष्ठ है।");

            } else {

                if(screenOrientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("हा श्लोक ऐका");

                englishVerseText.setText("श्रीभगवान म्हणले, हे महाबाहो अर्जुना ! पुन्हा ऐक. तू माझा प्रिय मित्र असल्यामुळे तुझ्या हितार्थ मी तुला असे ज्ञान प्रदान करीन, जे मी पूर्वी सांगितलेल्या ज्ञानापेक्षाही श्रेष्ठ आहे.");

            }



        } else {

            if(screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseText.setText("śhrī bhagavān uvācha\n" +
                    "bhūya eva mahā-bāho śhṛiṇu me paramaṁ vachaḥ " +
                    "yatte ’haṁ prīyamāṇāya vakṣhyāmi hita-kāmyayā");
            else
                sanskritVerseText.setText("śhrī bhagavān uvācha\n" +
                    "bhūya eva mahā-bāho śhṛiṇu me paramaṁ vachaḥ\n" +
                    "yatte ’haṁ prīyamāṇāya vakṣhyāmi hita-kāmyayā");

            if(screenOrientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");

            englishVerseText.setText("The Blessed Lord said: Listen again to my divine teachings, O mighty armed one. Desiring your welfare because you are my beloved friend, I shall reveal them to you.");
        }


        // With no player yet, a ChapterTenAutoPlayTimer4 runs for 2000 ms with 500 ms ticks. It is
        // stored so onPause can cancel it through stopCountdown.
        if(mediaPlayer == null){
            textCountDownTimer = new ChapterTenAutoPlayTimer4(this, 2000, 500);
            textCountDownTimer.start();
        }

        // A player left from an earlier view is loaded again from audioUrl, and its duration is
        // shown before the auto-play check.
        if(mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlayEnable = preferences.getBoolean("IsAutoPlay", true);

            if(isAutoPlayEnable){
                // Auto-play here only happens when ChapterTenActivity.currentVerse is 1.
                if(ChapterTenActivity.currentVerse == 1)
                    startPlayback();
            }

        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a validated network a tap still works while audio is already playing, so
                // the user can pause offline.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    isPlaying = !isPlaying;

                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    // MediaPlayer.create returns null when the stream cannot be opened, so the
                    // flag flip is undone and nothing else changes.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (isPlaying) {
                        if(playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The player's own state, not isPlaying, decides whether to pause or start.
                    // Pausing also drops the pending progress update so the bar stops moving.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekProgress();
                    }

                    if (mediaPlayer != null) {
                        // The listener is set again on each tap. On completion it advances
                        // MainActivity.selectedItem, then resets the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language numbering as the verse text.
                    final int language = preferences.getInt("SelectLanguage", 1);

                    if(language == 1)
                        showSnackbar("कृपया इंटरनेट से कनेक्ट करें");
                    else if(language == 2)
                        showSnackbar("कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar("Please Connect to Internet..");
                }

            }
        });

        // Seeks the player to the position the user dragged the bar to
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, since a reset player has no source
                // or duration.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            int totalDuration = mediaPlayer.getDuration();
                            // Dividing first keeps the math in int. With a 187654 ms track and the
                            // bar at 50, 187654 / 100 = 1876 and 1876 * 50 = 93800 ms.
                            int seekTo = totalDuration / 100 * seekBar.getProgress();
                            mediaPlayer.seekTo(seekTo);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    private void showSnackbar(final String message){
        AppUtils.showSnackbar(rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    /**
     * A network counts as available only when the active one reports the validated capability. No
     * network, null capabilities or any exception gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    @Override
    public void onPause() {
        super.onPause();

        // Cancels the start-up timer. If audio is playing, it resets the player the same way a
        // finished track does, but without advancing MainActivity.selectedItem.
        stopCountdown();

        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying())
                onPlaybackComplete(mediaPlayer);
        }

    }

    /**
     * Starts a prepared, non-null mediaPlayer and switches the controls to the pause state; the
     * fragment calls it only after confirming the player exists. isPlaying is flipped rather than
     * set, so the flag is expected to be false beforehand.
     */
    public static void startPlayback() {

            isPlaying = !isPlaying;
                if(playTextView != null)
                    playTextView.setVisibility(View.INVISIBLE);
            playButton.setBackgroundResource(R.drawable.ic_pause);

            mediaPlayer.start();
            updateSeekProgress();

            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        MainActivity.selectedItem++;
                        onPlaybackComplete(mediaPlayer);
                    }
                });

            }

    }

    public static void stopCountdown(){
       if(textCountDownTimer != null)
           textCountDownTimer.cancel();

    }

    /**
     * Builds m:ss, with an h: prefix only past one hour; minutes are not zero-padded. For 3725000
     * ms: hours 1, minutes 125000 / 60000 = 2, seconds 5000 / 1000 = 5, giving 1:2:05.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);

        return AppUtils.concat(hours > 0 ? AppUtils.concat(hours, ":") : "",
                minutes, ":",
                AppUtils.concat((seconds < 10) ? "0" : "", seconds));
    }

    /**
     * Failures are only printed, so the player may stay unprepared; the bar is zeroed only on
     * success.
     */
    public static void prepareAudio() {
        try {
            // A data source can only be set on an idle, reset player, and prepare blocks until the
            // stream is ready. The flag is cleared only after both succeed.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        // Reset leaves the player with no source, so it must go through prepareAudio before it
        // plays again. Removing the callback ends the progress loop.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);

        isPlaying = false;

        if(playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");

    }

    /**
     * Each run calls updateSeekProgress, which reposts this runnable while the player is playing,
     * and then shows the current position.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
            long pos = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(pos));
        }
    };

    public static void updateSeekProgress(){
        if (mediaPlayer.isPlaying()) {
            // The cast to float comes before the division so the share is not truncated to 0. For
            // example, 30000 ms into a 120000 ms track gives 0.25 * 100 = 25.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;

            seekBar.setProgress((int) progress);

            // The next update is scheduled only while playing, so the loop ends by itself once
            // playback pauses or finishes.
            handler.postDelayed(progressUpdater, 150);
        }
    }

}
