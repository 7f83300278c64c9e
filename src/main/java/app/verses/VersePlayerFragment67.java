/*
 * Shows one verse with its translation and plays the verse's audio from a remote URL, with a seek
 * bar that follows playback. onCreateView picks the background from saved preferences and the
 * verse text from the saved language and screen orientation. It then either starts a countdown or
 * prepares an existing player for auto-play, and wires the play button and seek bar. The player,
 * the view references and the flags are static, so the static helpers read and change one shared
 * state: startPlayback, prepareAudio, resetPlayback and updateProgress. A Handler loop reposts
 * progressUpdate every 150 ms while audio plays to move the bar and the time label.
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
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class VersePlayerFragment67 extends Fragment {

    /**
     * Static so the static helpers can reach them; each onCreateView rebinds them to the views of
     * the newest inflated layout.
     */
    public static TextView currentTimeView,totalDurationView,playLabel;

    public View rootView;

    public TextView sanskritVerseView,englishVerseView;

    public ConstraintLayout parentLayout;

    public int orientation;

    public static SeekBar playSeekBar;

    public static Button playButton;
    /**
     * A single player shared by every instance of this fragment; it stays null until the first
     * successful play click creates it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayback once the player is back in its idle state; while true, a play click
     * must call prepareAudio first and seek-bar touches are ignored.
     */
    private static boolean playerIdle = false;

    public static SharedPreferences preferences;
    public final static Handler progressHandler = new Handler();


    /**
     * Mirrors the icon on the play button; the click handler and startPlayback flip it rather than
     * set it, so it has to start out matching the player.
     */
    public static boolean playing = false;

    public static String audioUrl;

    public static CountDownTimer countDownTimer = null;

    /**
     * Runs on progressHandler; updateProgress reposts this runnable only while audio plays, so the
     * loop stops by itself once playback pauses or ends.
     */
    public final static Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };

    public ConstraintLayout playerLayout;

    /**
     * Anchors a short Snackbar on the fragment's root layout, so rootView must already be
     * inflated.
     */
    public static void showMessage(VersePlayerFragment67 versePlayerFragment67, String message) {

        Snackbar snackbar = Snackbar.make(versePlayerFragment67.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);

        englishVerseView = rootView.findViewById(R.id.englishVerseText);

        // Read here to choose between the layout variants and to decide whether the verse lines
        // are split.
        orientation = getResources().getConfiguration().orientation;

        // The play label only exists in the portrait layout
        if(orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playerLayout = rootView.findViewById(R.id.playVerseLayout);
        parentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        // The bar works as a 0–100 percent scale; updateProgress and the seek touch listener both
        // convert to and from milliseconds against this range.
        playSeekBar.setMax(100);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Defaults to 1, the first background, when nothing has been saved yet.
        int background = preferences.getInt("Background", 1);

        // Night mode overrides the saved background choice entirely.
        if (preferences.getBoolean("IsNightMode", false)){

            parentLayout.setBackgroundResource(R.drawable.back_5);
            playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));

        }else {

            if (background == 1){

                parentLayout.setBackgroundResource(R.drawable.back_1);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));

            }else if (background == 2){

                parentLayout.setBackgroundResource(R.drawable.back_2);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));

            }else if (background == 3){

                parentLayout.setBackgroundResource(R.drawable.back_3);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));

            }else{

                parentLayout.setBackgroundResource(R.drawable.back_4);
                playerLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }

        }

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterOne%2F41.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";


            orientation = getResources().getConfiguration().orientation;


            // A value of 1 or 2 shows the verse in Devanagari with a Devanagari translation, and 1
            // is the default; any other value shows the transliteration with English.
            int languageTypeEnglish = preferences.getInt("SelectLanguage", 1);

            String textEn;

            if (languageTypeEnglish == 1 || languageTypeEnglish == 2) {

                String textSan;

                // Landscape shows the verse on one line; portrait breaks it into two lines at the
                // half-verse mark.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE){

                    textSan = "अधर्माभिभवात्कृष्ण प्रदुष्यन्ति कुलस्त्रिय: | स्त्रीषु दुष्टासु वार्ष्णेय जायते वर्णसङ्कर: ||४१||";

                }else {

                    textSan = "अधर्माभिभवात्कृष्ण प्रदुष्यन्ति कुलस्त्रिय: |\n" +
                            "स्त्रीषु दुष्टासु वार्ष्णेय जायते वर्णसङ्कर: ||४१||";
                }
                sanskritVerseView.setText(textSan);

                if (languageTypeEnglish ==1){

                    // Checked by orientation instead of null, matching the only case in which
                    // playLabel was looked up for this layout.
                    if(orientation != Configuration.ORIENTATION_LANDSCAPE)
                        playLabel.setText("इस श्लोक को सुनें");

                    textEn = "हे कृष्ण! जब कुल में अधर्म व्याप्त हो जाता है, तो कुल की महिलाएं अपवित्र हो जाती हैं और " +
                            "इस प्रकार स्त्री जाति के पतन के कारण, हे  वृष्णिवंश ! अवांछित संतानें उत्पन्न होती हैं।";

                }else {

                    if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                        playLabel.setText("हा श्लोक ऐका");

                    textEn = "हे कृष्ण ! कुळामध्ये जेव्हा अधर्माचे प्राबल्य होते तेव्हा कुळातील स्त्रिया दुषित " +
                            "होतात आणि याप्रमाणे स्त्री जातीचे पतन झाल्यामुळे ,हे वृश्नीवंशजा ! अवांछित संतती उत्पन्न होते.";
                }

            } else {

                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("Play This Verse");

                String textEa;

                if (orientation == Configuration.ORIENTATION_LANDSCAPE){

                    textEa = "adharmābhibhavāt kṛiṣhṇa praduṣhyanti kula-striyaḥ strīṣhu duṣhṭāsu vārṣhṇeya jāyate varṇa-saṅkaraḥ";

                }else {

                    textEa = "adharmābhibhavāt kṛiṣhṇa praduṣhyanti kula-striyaḥ\n" +
                            "strīṣhu duṣhṭāsu vārṣhṇeya jāyate varṇa-saṅkaraḥ";
                }

                sanskritVerseView.setText(textEa);

                textEn = "With the preponderance of vice, O Krishna, the women of the family become immoral; " +
                        "and from the immorality of women, O descendent of Vrishni, unwanted progeny are born.";
            }

            englishVerseView.setText(textEn);



        // With no player yet, a 2000 ms countdown ticking every 500 ms is started with this
        // fragment; onPause cancels it through cancelCountdown.
        if (mediaPlayer == null){

            countDownTimer = new ChapterOneVerse39AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is loaded with audioUrl again so that its duration can be shown
        // before any click.
        if (mediaPlayer != null){

            prepareAudio();

            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);

            int currentVerse = ChapterOneActivity.currentVerse;

            // Auto-play needs the preference, which defaults to true, and
            // ChapterOneActivity.currentVerse equal to 39.
            if (isAutoPlay && currentVerse == 39){

                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Being online is required only to start; a player that is already playing can
                // still be paused while offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;

                    if (mediaPlayer == null) {
                        // MediaPlayer.create returns an already prepared player, or null if
                        // loading fails.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playLabel != null) {
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);

                    } else {

                        if (playLabel != null) {

                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Pause or start is chosen from the player's real state and not from the
                    // playing flag.
                    if (mediaPlayer.isPlaying()) {
                        progressHandler.removeCallbacks(progressUpdate);
                        mediaPlayer.pause();

                    } else {

                        mediaPlayer.start();
                        updateProgress();

                    }

                    if (mediaPlayer != null){
                        // Registered on every click; on completion it advances
                        // MainActivity.selectedItem and returns the player and the controls to
                        // their start state.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem++;
                                resetPlayback(mediaPlayer);
                            }
                        });
                    }

                } else {

                    int languageTypeEnglish = preferences.getInt("SelectLanguage", 1);

                    if (languageTypeEnglish ==1){

                        showMessage(VersePlayerFragment67.this, "कृपया इंटरनेट से कनेक्ट करें");

                    } else if (languageTypeEnglish ==2){

                        showMessage(VersePlayerFragment67.this, "कृपया इंटरनेटशी कनेक्ट व्हा");

                    } else{

                        showMessage(VersePlayerFragment67.this, "Please Connect to Internet..");
                    }
                }
            }

        });

        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    // Seek bar runs from 0 to 100; map it to a position in milliseconds
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a 125000 ms track gives 1250 ms per step, so progress 40
                            // seeks to 50000 ms. Integer division drops any remainder under 100
                            // ms.
                            int duration = mediaPlayer.getDuration() / 100;
                            int progress = seekBar.getProgress() * duration;

                            mediaPlayer.seekTo(progress);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });

                }
                // Returning false leaves the touch unconsumed, so the seek bar still moves its
                // thumb. The progress read above is the value after this touch is applied.
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels a pending countdown and stops audio that is playing; paused
        // audio is kept as it is.
        cancelCountdown();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayback(mediaPlayer);
        }
    }

    /**
     * Needs mediaPlayer to be non-null and prepared, and playing to be false, since the flag is
     * toggled and not set.
     */
    public static void startPlayback() {

        playing = !playing;

        if(playLabel != null){
            playLabel.setVisibility(View.INVISIBLE);
        }

        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null){

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Code to be executed when audio completes
                    MainActivity.selectedItem++;

                    resetPlayback(mediaPlayer);
                }
            });
        }
    }

    public static void cancelCountdown() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Example: 65000 ms gives "1:05"; 3725000 ms gives "1:2:05", because minutes are not
     * zero-padded when an hour part is present.
     */
    public static String formatTime(long milliseconds) {

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);

        StringBuilder formattedTime = new StringBuilder();

        if (hours > 0) {
            formattedTime.append(hours).append(":");
        }

        formattedTime.append(minutes).append(":");
        formattedTime.append(seconds < 10 ? "0" : "").append(seconds);

        return formattedTime.toString();
    }

    /**
     * Any failure is only printed, so playerIdle and the seek bar keep their old values when
     * setDataSource or prepare throws.
     */
    public static void prepareAudio() {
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
    public static void resetPlayback(MediaPlayer mediaPlayer) {

        // reset puts the player back in its idle state, which drops the data source; the flag set
        // next makes the following play click prepare it again.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the progress loop so that it cannot read the player after the reset.
        progressHandler.removeCallbacks(progressUpdate);
        playing = false;
        if (playLabel != null){
            playLabel.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {

        if (mediaPlayer.isPlaying()) {

            // Example: position 30000 ms of a 120000 ms track gives 0.25 × 100 = 25 on the bar.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            // Repeats roughly every 150 ms through progressUpdate, which calls this method again.
            progressHandler.postDelayed(progressUpdate, 150);
        }
    }

    /**
     * Returns false for a missing active network, for a network without the internet capability,
     * or when any exception is thrown, including a null context.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            isConnected = networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
