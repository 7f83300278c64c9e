/*
 * Shows one verse in a fragment: the script text and a translation, picked by the "SelectLanguage"
 * preference and the screen orientation, over a background chosen from SharedPreferences, with a
 * streamed audio player below it. onCreateView sets the text and theme and wires the play button
 * and seek bar. If no player exists yet, it starts ChapterEightAutoPlayTimer3; otherwise it
 * prepares the existing player and may start it. The player, views, handler and flags are static,
 * so progressUpdater, updateProgress, resetPlayer and prepareMediaPlayer act on whatever views the
 * latest onCreateView stored. After resetPlayer marks the player idle, prepareMediaPlayer must run
 * before the next start, and the click handler does that.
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

import app.shared.support.util.AppUtils;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

public class ChapterVersesFragment93 extends Fragment {
    public View rootView;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by resetPlayer and back to false by a prepareMediaPlayer call that does not
     * throw. The click handler reads it to decide whether to reload the player, and the seek bar
     * reads it to decide whether seeking is allowed.
     */
    private static boolean playerIdle = false;
    /**
     * A Handler built without arguments is bound to the Looper of the thread that initialises this
     * class, and that thread runs progressUpdater.
     */
    public static final Handler handler = new Handler();
    public ConstraintLayout playVerseLayout, backgroundLayout;
    /**
     * progressUpdater and updateProgress form a loop: while the player is playing, updateProgress
     * posts this runnable 150 ms later, and run calls updateProgress again. The loop ends once
     * playback stops or removeCallbacks clears the pending post.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    public static String audioUrl;
    /**
     * Tracks which icon, pause or play, the button shows. The click handler flips it before acting
     * and flips it back if no player could be made.
     */
    public static boolean isVersePlaying = false;
    public int orientation;
    public static SharedPreferences preferences;
    /**
     * Kept static so that onPause and cancelCountDownTimer can reach the timer that onCreateView
     * started.
     */
    public static CountDownTimer countDownTimer = null;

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
        // Read here so that the portrait-only playTextView lookup below is skipped in landscape.
        orientation=getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // Stored statically, so the static click and offline-message paths can read the same
        // preferences.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Night mode overrides the Background choice. Any number other than 1, 2 or 3, for example
        // 0 or 7, falls through to back_4.
        int backgroundNumber = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)){
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if (backgroundNumber == 1){
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if (backgroundNumber == 2){
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if (backgroundNumber == 3){
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else{
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // A range of 0–100 makes the bar's progress a percentage of the track's duration, which
        // updateProgress and the touch listener both rely on.
        seekBar.setMax(100);
        String videoName="11.mp3";
        String folder="ChapterEight";
        // Folder and file name are joined with %2F, an encoded slash, so the storage path travels
        // as a single URL segment.
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/"+folder+"%2F"+videoName+"?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Options 1 and 2 share the Devanagari verse but differ in the translation and the play
        // label. Any other value gets the transliteration and the English text.
        int languageOption = preferences.getInt("SelectLanguage", 1);

        if (languageOption == 1 || languageOption == 2){
            // Landscape shows the verse on one line; portrait breaks it into lines with \n.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("यदक्षरं वेदविदो वदन्ति विशन्ति यद्यतयो वीतरागा: | यदिच्छन्तो ब्रह्मचर्यं चरन्ति तत्ते पदं संग्रहेण प्रवक्ष्ये ||११||");
            else
                sanskritText.setText("यदक्षरं वेदविदो वदन्ति\nविशन्ति यद्यतयो वीतरागा: |\nयदिच्छन्तो ब्रह्मचर्यं चरन्ति\nतत्ते पदं संग्रहेण प्रवक्ष्ये ||११||");
            if (languageOption == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playTextView.setText("इस श्लोक को सुनें");
                englishText.setText("जो लोग ॐकार का जप करते हैं और जो तपस्वी महर्षि हैं वो ब्रह्मा में प्रवेश करते हैं। जो लोग ऐसी उपलब्धि की इच्छा रखते हैं, वे ब्रह्मचर्य का पालन करते हैं। जो मनुष्य को मुक्त कर देगा मैं तुम्हें उस अनुष्ठान का संक्षिप्त विवरण देता हूं।");
            }
            else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("जे ॐकाराचे उच्चारण करतात आणि जे संन्यासाश्रमी महर्षीं आहेत ते ब्रह्मामध्ये प्रवेश करतात. अशा सिद्धीची इच्छा करणारे, ब्रह्मचर्य व्रताचे आचरण करतात. ज्यायोगे मनुष्य मुक्त होईल त्या विधीचे संक्षिप्त वर्णन आता मी तुला सांगतो.  ");
            }
        }
        else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("yad akṣharaṁ veda-vido vadanti viśhanti yad yatayo vīta-rāgāḥ yad ichchhanto brahmacharyaṁ charanti tat te padaṁ saṅgraheṇa pravakṣhye");
            else
                sanskritText.setText("yad akṣharaṁ veda-vido vadanti\nviśhanti yad yatayo vīta-rāgāḥ\nyad ichchhanto brahmacharyaṁ charanti\ntat te padaṁ saṅgraheṇa pravakṣhye");

            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playTextView.setText("Play This Verse");
            englishText.setText("Scholars of the Vedas describe Him as Imperishable; great ascetics practice the vow of celibacy and renounce worldly pleasures to enter into Him. I shall now explain to you briefly the path to that goal.");
        }

        // With no player yet, the fragment prepares nothing here and instead starts
        // ChapterEightAutoPlayTimer3 with a 2000 ms span and 500 ms ticks.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterEightAutoPlayTimer3(this,2000, 500);
            countDownTimer.start();
        }

        // A player that survives from an earlier fragment, since the field is static, is loaded
        // from audioUrl again. It starts by itself only if IsAutoPlay is on (default true) and
        // ChapterEightActivity.currentVerse equals 11.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterEightActivity.currentVerse == 11) {
                    startPlayback();
                }
            }
        }

        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes ahead when the network is validated or the player is already playing,
                // so pausing still works offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isVersePlaying = !isVersePlaying;
                    // The first tap creates the player from the URL; later taps load an existing
                    // player again after a reset.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMediaPlayer();

                    // MediaPlayer.create returns null when it cannot prepare the source, so the
                    // flag is flipped back and the icons stay unchanged.
                    if (mediaPlayer == null) {
                        isVersePlaying = !isVersePlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if (isVersePlaying) {
                        if (playTextView != null)
                            playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null)
                            playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pausing removes the pending progress post so the bar freezes; starting calls
                    // updateProgress to begin the 150 ms loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion, MainActivity.selectedItem is advanced and the player is
                        // reset to idle, so the next tap goes through prepareMediaPlayer.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same language option as the text above.
                    int languageOption = preferences.getInt("SelectLanguage", 1);
                    if (languageOption == 1)
                        showSnackbar(ChapterVersesFragment93.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (languageOption == 2)
                        showSnackbar(ChapterVersesFragment93.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment93.this, "Please Connect to Internet..");
                }
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped while the player is idle, since a reset player holds no data
                // source.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar1 = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar1.post(new Runnable() {
                        @Override
                        public void run() {
                            // The integer division runs first. For a duration of 95,000 ms, each
                            // step is 950, so progress 40 seeks to 38,000. For a duration under
                            // 100 ms, each step is 0, so every seek goes to 0.
                            int currentPosition = (mediaPlayer.getDuration() / 100) * seekBar1.getProgress();
                            mediaPlayer.seekTo(currentPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar itself, which moves the thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled so it cannot fire after the fragment leaves view. Only a playing
        // player is reset; a paused one keeps its position.
        cancelCountDownTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            resetPlayer(mediaPlayer);
    }

    /**
     * Shows the message through AppUtils, anchored to the fragment's rootView and the
     * chaptersFragmentLayout id.
     */
    public static void showSnackbar(ChapterVersesFragment93 databaseVideosFragment93, String message) {
        AppUtils.showMessage(databaseVideosFragment93.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public static void startPlayback() {
        // The flag is toggled rather than set to true, so it matches the pause icon only if it was
        // false before this call. The player must already be prepared before this call.
        isVersePlaying = !isVersePlaying;
        if (playTextView != null)
            playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    resetPlayer(mp);
                }
            });
        }
    }

    public static void cancelCountDownTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Example for 65,000 ms: hours 0, minutes 1, seconds 5. The hours part is added only when
     * hours is above 0, and minutes are never padded.
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / (1000 * 60 * 60));
        int minutes = (int) ((timeInMillis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((timeInMillis % (1000 * 60)) / 1000);

        String formattedTime = "";

        if (hours > 0) {
            formattedTime += AppUtils.joinIntText(hours, ":");
        }

        // Seconds below 10 get a "0" prefix, so 5 seconds is joined as "0" and 5, while 42 seconds
        // gets an empty prefix.
        formattedTime = AppUtils.joinTextIntTextText(formattedTime, minutes, ":", AppUtils.joinTextInt(seconds < 10 ? "0" : "", seconds));

        return formattedTime;
    }

    public static void prepareMediaPlayer() {
        try {
            // prepare is synchronous and blocks the calling thread until the stream is ready. Any
            // exception is printed and swallowed, and playerIdle then stays true.
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mp) {
        // reset puts the MediaPlayer in its idle state, so it needs setDataSource and prepare
        // before it can start again; playerIdle records that.
        mp.reset();
        playerIdle = true;
        // Removing the pending post stops the progress loop, so the bar stays at 0 instead of
        // being moved again.
        handler.removeCallbacks(progressUpdater);
        isVersePlaying = false;
        if (playTextView != null)
            playTextView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float division avoids an integer result of 0. Example: position 30,000 of
            // 120,000 ms gives 0.25 × 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final Network network = connectivityManager.getActiveNetwork();
            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // NET_CAPABILITY_VALIDATED means the system has verified internet access on the active
            // network. With no active network the capabilities are null and the method returns
            // false, and any exception, such as a null context, also yields false.
            return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
