/*
 * Shows one verse as Sanskrit text plus a translation, picked by a stored language setting, and
 * plays its audio from a remote URL with a play/pause button, a seek bar and time labels. The
 * views, the MediaPlayer and the flags sit in static fields, so the static helpers and other
 * classes can drive the player; those helpers assume onCreateView has already assigned the views.
 * A button click checks the network, creates or re-prepares the player, then starts or pauses it.
 * While it plays, updateProgress and progressUpdater repost each other through the shared handler.
 * On completion or in onPause, resetPlayback puts the player back into its idle state and sets
 * playerIdle, so the next play goes through prepareAudio first.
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
import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class VersePlayerFragment177 extends Fragment {
    /**
     * These view fields are static so the static helpers can reach them, and they point at the
     * views of whichever instance ran onCreateView last.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView durationView;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    /**
     * Stays null until the play button creates it; it outlives the fragment's view, which
     * onCreateView checks when the view is rebuilt.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayback once the player has lost its data source, and cleared only by a
     * successful prepareAudio; while it is true, seeking is ignored and a click re-prepares before
     * starting.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    public static final Handler handler = new Handler();
    /**
     * Drives the icon and label choice; it is toggled on clicks rather than read from the player.
     */
    public static boolean isVersePlaying = false;
    public static String audioUrl;
    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView playLabel;
    public int orientation;
    public ConstraintLayout playLayout,fragmentLayout;
    public static CountDownTimer countDownTimer = null;

    /**
     * Each run calls updateProgress first, which reposts this runnable only while the player is
     * playing, then refreshes the elapsed-time label, so the loop ends by itself after a pause or
     * stop.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public static SharedPreferences preferences;

    /**
     * Anchors the snackbar on the fragment layout, so it needs rootView to be inflated already.
     */
    public static void showMessage(VersePlayerFragment177 fragment, String mess){
        Snackbar.make(fragment.rootView.findViewById(R.id.chaptersFragmentLayout), mess, Snackbar.LENGTH_SHORT).show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // In landscape this lookup is skipped, which is why later uses either test the orientation
        // again or check playLabel for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        fragmentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Holds the keys read here: Background, IsNightMode, SelectLanguage and IsAutoPlay.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int imgNo = preferences.getInt("Background", 1);

            // Night mode wins over the chosen background; values 1 to 3 pick the matching drawable
            // and colour, and any other value, such as 0 or 4, falls through to back_4.
            if (preferences.getBoolean("IsNightMode", false)) {
                fragmentLayout.setBackgroundResource(R.drawable.back_5);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
            }else if (imgNo == 1){
                fragmentLayout.setBackgroundResource(R.drawable.back_1);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            }
            else if (imgNo == 2){
                fragmentLayout.setBackgroundResource(R.drawable.back_2);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            }
            else if (imgNo == 3){
                fragmentLayout.setBackgroundResource(R.drawable.back_3);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            }else {
                fragmentLayout.setBackgroundResource(R.drawable.back_4);
                playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }

        // A range of 0 to 100 makes progress a percentage, which both updateProgress and the touch
        // handler rely on.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFourteen%2F8.mp3?alt=media&token=YOUR_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        // With 1 or 2 the verse is shown in Devanagari with that language's translation, and any
        // other value shows the transliteration with English; landscape puts the verse on one
        // line, portrait splits it in two.
        int lang = preferences.getInt("SelectLanguage", 1);

        if (lang != 1 && lang != 2){
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("tamas tv aj\u00f1\u0101na-ja\u1e41 viddhi mohana\u1e41 sarva-dehin\u0101m pram\u0101d\u0101lasya-nidr\u0101bhis tan nibadhn\u0101ti bh\u0101rata");
            else sanskritText.setText("tamas tv aj\u00f1\u0101na-ja\u1e41 viddhi mohana\u1e41 sarva-dehin\u0101m\n" +
                    "pram\u0101d\u0101lasya-nidr\u0101bhis tan nibadhn\u0101ti bh\u0101rata");
            englishText.setText("O Arjun, tamo gu\u1e47a, which is born of ignorance, is the cause of illusion for the embodied souls. It deludes all living beings through negligence, laziness, and sleep.");
        }else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("तमस्त्वज्ञानजं विद्धि मोहनं सर्वदेहिनाम् | प्रमादालस्यनिद्राभिस्तन्निबध्नाति भारत ||८||");
            else sanskritText.setText("तमस्त्वज्ञानजं विद्धि मोहनं सर्वदेहिनाम् |\n" +
                    "प्रमादालस्यनिद्राभिस्तन्निबध्नाति भारत ||८||");
            if (lang == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("इस श्लोक को सुनें");
                englishText.setText("अज्ञान से उत्पन्न हुआ तमोगुण यह सभी जीवों का मोह है ऐसा तुम जानो।" +
                        " लापरवाही, आलस्य और नींद तमोगुण का परिणाम है और वे बद्ध जीव को बांधते हैं।");
            }else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("हा श्लोक ऐका");

                englishText.setText("हे भारता !" +
                        "अज्ञानापासून उत्पन्न झालेला तमोगुण हा सर्व देहधारी जीवांचा मोह असल्याचे जाण." +
                        " प्रमाद, आळस आणि निद्रा हे तमोगुणाचे परिणाम आहेत व ते बद्ध जीवाला बंधनकारक ठरतात. ");
            }
        }

        // With no player yet, a timer is built with 2000 and 500 and started, and onPause cancels
        // it through cancelTimer.
        if (mediaPlayer == null){
            countDownTimer = new ChapterFourteenVerse8Timer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is re-prepared and its duration shown, and playback starts at once
        // when IsAutoPlay (default true) is on and ChapterFourteenActivity.currentVerse is 8.
        if (mediaPlayer != null) {
            prepareAudio();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFourteenActivity.currentVerse == 8)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playing is also allowed offline, so a track that is already running can still be
                // paused without a network.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // The flag flips before creation, so it can be flipped back below if
                    // MediaPlayer.create fails and returns null.
                    isVersePlaying = !isVersePlaying;
                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, so prepareAudio
                        // is not needed on this path.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    // The icon follows isVersePlaying, while the start or pause below follows the
                    // player's own isPlaying state.
                    if (isVersePlaying){
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }
                    else{
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    if (mediaPlayer.isPlaying()){
                        // The pending update is removed so the progress loop stops while paused;
                        // starting calls updateProgress to begin the loop again.
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    }else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // The listener is set again on every click; on completion it advances
                        // MainActivity.selectedItem and resets the player and the UI.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayback(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language setting as the verse text.
                    int lang = preferences.getInt("SelectLanguage", 1);
                    if (lang == 1)
                        showMessage(VersePlayerFragment177.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (lang == 2)
                        showMessage(VersePlayerFragment177.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment177.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored with no player or an idle one, and returning false lets the
                // SeekBar still handle the touch and move its thumb.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The seek bar runs from 0 to 100, so each step is one percent of the track
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        // Leaving the screen cancels the timer and, if audio is playing, resets the player, so the
        // next play must prepare it again.
        super.onPause();
        cancelTimer();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    public static void startPlayback(){
        // The flag is toggled, not set, so a correct UI here depends on it being false beforehand,
        // as it is at startup and after resetPlayback.
        isVersePlaying = !isVersePlaying;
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
                    resetPlayback(mp);
                }
            });
        }
    }

    /**
     * Does nothing when no timer was ever created.
     */
    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * For 3,725,000 ms this gives hours 1, minutes 2 and seconds 5, giving "1:2:05"; for 95,450 ms
     * it gives "1:35". Only seconds are padded to two digits.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        String formattedTime = "";
        if (hours > 0) {
            formattedTime += hours + ":";
        }
        formattedTime += minutes + ":";
        if (seconds < 10) formattedTime += "0";
        formattedTime += seconds;

        return formattedTime;
    }

    /**
     * Gives the existing player its source again and prepares it synchronously on the calling
     * thread. Any exception is only printed, and in that case playerIdle and the seek bar are left
     * unchanged.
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
    public static void resetPlayback(MediaPlayer mediaPlayer) {
        // reset() drops the player's data source, which is why playerIdle is set and the next play
        // goes through prepareAudio.
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime returns for zero.
        currentTimeView.setText("0:00");
    }

    // Updates the seek bar and re-posts itself every 150 ms while the track is playing
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            seekBar.setProgress((int) (progress * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            // Returns true only when the active network has validated internet access; no active
            // network yields null capabilities and false, and any exception also gives false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                result = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
