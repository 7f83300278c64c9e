/*
 * Shows one verse and its translation in the language chosen in shared preferences, themes the
 * screen from the stored background and night-mode settings, and plays the verse's audio from a
 * remote URL through one MediaPlayer held in a static field. onCreateView binds views into static
 * fields and fills the texts. It then either starts a timer when no player exists yet, or prepares
 * the existing player and may autoplay it. The play button creates or re-prepares the player and
 * toggles between start and pause, while updateProgress and progressUpdater post each other to
 * move the seek bar. Completion, and onPause during playback, go through onPlaybackComplete, which
 * resets the player and marks it idle so the next start must run prepareAudio first.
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
import androidx.fragment.app.Fragment;

import app.common.ui.helpers.MessageHelper;

import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * The player, the player views, the handler and the flags are static, so the static methods below
 * reach the views set by the latest onCreateView; that method must have run before any of them is
 * called.
 */
public class ChapterVersesFragment144 extends Fragment {
    public View rootView;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player; a reset player needs setDataSource and
     * prepare again before start, and seek-bar touches are ignored while this is set.
     */
    private static boolean playerIdle = false;
    public TextView sanskritText, englishText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText,totalDurationText, playText;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout playVerseLayout, backgroundLayout;
    public static final Handler handler = new Handler();
    public static String audioUrl;
    public int orientation;
    public static SharedPreferences preferences;
    /**
     * Each run lets updateProgress move the bar and queue this runnable again, then refreshes the
     * elapsed-time label; the loop ends once the player is no longer playing or the callbacks are
     * removed.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentDuration = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentDuration));
        }
    };

    /**
     * Tracks the button's play or pause state apart from the player; it is flipped on each
     * accepted click and in startPlayback, and set to false on completion.
     */
    public static boolean isPlaying = false;
    public static CountDownTimer timer = null;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        // The current fragment name is recorded as this value however the fragment was reached.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        // The play label is only looked up outside landscape, so each text assignment to it below
        // also checks the orientation.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playText = rootView.findViewById(R.id.playTextView);
        }

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Progress is kept as a percentage from 0 to 100; updateProgress and the seek handler both
        // rely on this scale.
        seekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int SelectBackground = preferences.getInt("Background", 1);

        // Night mode overrides the background choice; values 1 to 3 pick their own drawable and
        // colour, and any other stored value, 4 or out of range, falls through to the fourth set.
        if(preferences.getBoolean("IsNightMode",false)){
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        }else if(SelectBackground == 1){
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        }else if(SelectBackground == 2){
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        }else if(SelectBackground == 3){
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        }else{
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/ChapterOne%2F20.mp3?alt=media&token=DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the Devanagari verse with a Devanagari translation and label, each
        // value with its own wording; any other value shows the transliteration with English text.
        // Landscape gets the verse on one line, portrait splits it into three.
        int RadioSelect = preferences.getInt("SelectLanguage",1);
        if(RadioSelect == 1 || RadioSelect == 2){
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("अथ व्यवस्थितान्दृष्ट्वा धार्तराष्ट्रान् कपिध्वज: | प्रवृत्ते शस्त्रसम्पाते धनुरुद्यम्य पाण्डव: | हृषीकेशं तदा वाक्यमिदमाह महीपते ||२०||");
            }else {
                sanskritText.setText("अथ व्यवस्थितान्दृष्ट्वा धार्तराष्ट्रान् कपिध्वज: |\n" +
                        "प्रवृत्ते शस्त्रसम्पाते धनुरुद्यम्य पाण्डव: |\n" +
                        "हृषीकेशं तदा वाक्यमिदमाह महीपते ||२०||");
            }
            if(RadioSelect == 1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("इस श्लोक को सुनें");
                }
                englishText.setText(" पांडुपुत्र अर्जुन हनुमान के प्रतीक वाले एक ध्वज के साथ रथ पर सवार थे, उस समय अपने हाथ में धनुष लेकर बाण चलाने के लिए तैयार हो गए। " +
                        "हे राजन! रणनीति में धृतराष्ट्रपुत्रों को देखते हुए, अर्जुन ने भगवान कृष्ण से कहा।");
            }else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playText.setText("हा श्लोक ऐका");
                }
                englishText.setText("हनुमानाचे चिन्ह असलेल्या ध्वजाच्या रथावर आरूढ असलेला पांडुपुत्र अर्जुन त्या वेळी धनुष्य हाती घेऊन बाण सोडण्यास सज्ज झाला." +
                        " हे राजन ! व्यूहरचनेतील धृतराष्ट्रपुत्रांकडे पाहून अर्जुन भगवान श्रीकृष्णांना पुढीलप्रमाणे म्हणाला.");
            }
        }else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playText.setText("Play This Verse");
            }
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("atha vyavasthitān dṛiṣhṭvā dhārtarāṣhṭrān kapi-dhwajaḥ pravṛitte śhastra-sampāte dhanurudyamya pāṇḍavaḥ hṛiṣhīkeśhaṁ tadā vākyam idam āha mahī-pate");
            }else {
                sanskritText.setText("atha vyavasthitān dṛiṣhṭvā dhārtarāṣhṭrān kapi-dhwajaḥ\n" +
                        "pravṛitte śhastra-sampāte dhanurudyamya pāṇḍavaḥ\n" +
                        "hṛiṣhīkeśhaṁ tadā vākyam idam āha mahī-pate");
            }
            englishText.setText(" At that time, the son of Pandu, Arjun, who had the insignia of Hanuman on the flag of his chariot, took up his bow. Seeing your sons arrayed against him, O King, Arjun then spoke the following words to Shree Krishna.");
        }

        // With no player yet, a CountDownTimer of 2000 ms total ticking every 500 ms is started
        // with this fragment; a player kept from an earlier screen is prepared instead.
        if (mediaPlayer == null) {
            timer = new ChapterOneVerse20AutoPlayTimer(this, 2000L, 500L);
            timer.start();
        }
        if (mediaPlayer != null) {
            // prepareAudio only succeeds on a player that has been reset, as MediaPlayer accepts
            // setDataSource only in its idle state; otherwise the exception is printed and the
            // player is left as it was.
            prepareAudio();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay",true)){
                // Autoplay needs the preference, which defaults to true, and the activity's
                // current verse to be 20.
                if(ChapterOneActivity.currentVerse == 20) {
                    startPlayback();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing toggles without a validated connection unless a playing verse is paused;
                // otherwise a message in the selected language is shown instead.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // The flag is flipped before the player is known to exist; if
                    // MediaPlayer.create returns null it is flipped back and the click does
                    // nothing else.
                    isPlaying = !isPlaying;
                    if(mediaPlayer == null){
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }else if (playerIdle) {
                        prepareAudio();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                    if(isPlaying){
                        if(playText != null) {
                            playText.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    }else{
                        if(playText != null) {
                            playText.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own state decides between pause and start, so the icon and the
                    // player agree when the flag matches it; pausing also stops the progress loop.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if(mediaPlayer != null) {
                        // The listener is attached again on each click; on completion it advances
                        // MainActivity.selectedItem and then resets the player and the controls.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                }else{
                    // The message follows the same language codes as the verse text: 1 and 2 each
                    // get their own Devanagari message, anything else gets English.
                    int RadioSelect = preferences.getInt("SelectLanguage",1);
                    if(RadioSelect == 1){
                        showMessage(ChapterVersesFragment144.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }else if(RadioSelect == 2){
                        showMessage(ChapterVersesFragment144.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else {
                        showMessage(ChapterVersesFragment144.this,"Please Connect to Internet..");
                    }
                }

            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking is skipped while the player is absent or idle, since a reset player has
                // no duration to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar s = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    s.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 before multiplying, with integer maths: a
                            // 180000 ms track at progress 50 seeks to 1800 × 50 = 90000 ms, and a
                            // 12345 ms track at progress 100 seeks to 123 × 100 = 12300 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * s.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar handle the touch itself and move its thumb.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the pending timer and, if audio is playing, resets the player
        // and controls as on completion, but without advancing MainActivity.selectedItem.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * The caller must hold a prepared player; this flips isPlaying rather than setting it, shows
     * the pause icon, starts the audio, starts the progress loop and attaches the same completion
     * listener as the play button.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if(playText != null) {
            playText.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if(mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Hours appear only when non-zero, minutes are not padded and seconds always have two digits:
     * 65000 ms gives "1:05" and 3723000 ms gives 1 h, 2 min, 3 s, so "1:2:03".
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);

        StringBuilder formattedTime = new StringBuilder();
        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }
        formattedTime.append(minutes).append(":");
        formattedTime.append(seconds < 10 ? "0" : "").append(seconds);

        return formattedTime.toString();
    }

    /**
     * Failures from setDataSource or prepare are printed and swallowed; the progress bar is then
     * left as it was.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            // The bar is set back to 0 only after a successful prepare.
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playText != null) {
            playText.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }

    /**
     * Computes progress as position over duration times 100 in floating point, then truncates it:
     * 45000 of 180000 ms gives 25. It queues progressUpdater 150 ms later only while playing,
     * which is what keeps the loop going.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float totalDuration = mediaPlayer.getDuration();
            float currentDuration = mediaPlayer.getCurrentPosition();
            int progress = (int) (currentDuration / totalDuration * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    public static void showMessage(ChapterVersesFragment144 fragment, String message) {
        // The message is shown as a short Snackbar through the helper, anchored on this fragment's
        // root view and its background layout id.
        MessageHelper.showMessage(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            // Any exception while querying connectivity leaves the result false, so the click
            // handler then treats the device as offline.
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network nw = cm.getActiveNetwork();
            // With no active network the capabilities lookup yields null, which also gives false.
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            // Requires a network whose internet access has been validated
            result = actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
