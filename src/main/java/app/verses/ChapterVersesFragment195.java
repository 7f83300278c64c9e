/*
 * Shows one verse in Sanskrit with a translation and streams its audio through a single
 * MediaPlayer. Text comes from the stored language setting, and the background comes from the
 * stored theme or night mode. Player state lives in static fields shared by every instance:
 * mediaPlayer, playerIdle, isPlaying, handler and countDownTimer. The play button creates the
 * player on first use, prepares it again when idle and toggles start and pause, while
 * updateProgress reposts progressRunnable every 150 ms to move the seek bar and time text.
 * Completion or onPause calls onPlaybackComplete, which resets the player and marks it idle, so
 * the next start must first go through prepareMediaPlayer.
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

import app.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment195 extends Fragment {

    public View rootView;
    public TextView sanskritText;
    public TextView englishText;
    public ConstraintLayout chaptersLayout, playVerseLayout;

    /**
     * These views are static so the static playback methods can reach them; each onCreateView
     * points them at the newest layout's views. playerIdle is true after onPlaybackComplete has
     * reset the player, and it tells the click handler to set the data source and prepare again
     * before starting.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText, totalDurationText; @SuppressLint("StaticFieldLeak")
    public static TextView playLabel; @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar; @SuppressLint("StaticFieldLeak")
    public static Button playButton; public static MediaPlayer mediaPlayer = null; private static boolean playerIdle = false;
    /**
     * Both are assigned in onCreateView; audioUrl is read by MediaPlayer.create on the first click
     * and by every prepareMediaPlayer call.
     */
    public static SharedPreferences sharedPreferences; public static String audioUrl;
    public int orientation; public static final Handler handler = new Handler();
    /**
     * isPlaying is the button's toggle state, flipped on each accepted click, and it decides which
     * icon shows; onPlaybackComplete forces it back to false.
     */
    public static boolean isPlaying = false; public static CountDownTimer countDownTimer = null;

    /**
     * Reads fragment.rootView, so it only works after onCreateView has inflated the layout.
     */
    public static void showMessage(ChapterVersesFragment195 fragment, String value){AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, value, Snackbar.LENGTH_SHORT);}
    /**
     * Does nothing when no timer has been created yet.
     */
    public static void cancelTimer(){if(countDownTimer != null) countDownTimer.cancel();}
    /**
     * Progress is a percentage of the 0 to 100 bar, computed in float because the cast applies
     * before the division: 45,000 ms into 120,000 ms gives 37.5, shown as 37. It reposts itself
     * only while the player is playing, so the loop ends by itself on pause or completion.
     */
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) (progress));
            handler.postDelayed(progressRunnable, 150);
        }
    }
    /**
     * Each run moves the bar, which also schedules the next run, then writes the current position
     * as text.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentTime));
        }
    };

    /**
     * Minutes come from the remainder after whole hours and seconds from the remainder after whole
     * minutes; only seconds get a leading zero. For 65,000 ms, hours is 0 so its part is empty,
     * minutes is 1 and seconds is 5 with a "0" prefix, giving the pieces for 1:05.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) (milliseconds % 3600000) / 60000;
        int seconds = (int) (milliseconds % 60000) / 1000;
        return AppUtils.join(
            hours > 0 ? AppUtils.joinWith(hours, ":") : "",
            minutes, ":", AppUtils.concat(seconds < 10 ? "0" : "", seconds)
        );
    }

    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if(MainActivity.isTodayVerse) MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // In landscape the label is not looked up, so playLabel keeps whatever it held before,
        // possibly null; that is why later uses check orientation or null.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel = rootView.findViewById(R.id.playTextView);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);

        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        // Keys read here and later are Background, IsNightMode, SelectLanguage and IsAutoPlay.
        sharedPreferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int theme = sharedPreferences.getInt("Background", 1);
        boolean nightMode = sharedPreferences.getBoolean("IsNightMode", false);
        // Night mode wins over the theme number; themes 1 to 3 have their own branches, and any
        // other value, including a missing one stored as something else, falls through to the
        // fourth look.
        if(nightMode) {chaptersLayout.setBackgroundResource(R.drawable.back_5);playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));}
        else if(theme == 1) {chaptersLayout.setBackgroundResource(R.drawable.back_1); playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));}
        else if(theme == 2) {chaptersLayout.setBackgroundResource(R.drawable.back_2); playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));}
        else if(theme == 3) {chaptersLayout.setBackgroundResource(R.drawable.back_3); playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));}
        else {chaptersLayout.setBackgroundResource(R.drawable.back_4); playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));}

        // Set the maximum progress of the SeekBar 100%

        playSeekBar.setMax(100); audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterThree%2F32.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 show the Devanagari verse with one of two Devanagari translations and
        // labels; any other value shows the transliteration with English. Portrait splits the
        // verse at the "\n", and landscape keeps it on one line.
        int language = sharedPreferences .getInt("SelectLanguage", 1);
        if(language == 1 || language == 2) {
            sanskritText.setText(orientation == Configuration.ORIENTATION_LANDSCAPE ? "ये त्वेतदभ्यसूयन्तो नानुतिष्ठन्ति मे मतम् | सर्वज्ञानविमूढांस्तान्विद्धि नष्टानचेतस: ||३२||" : "ये त्वेतदभ्यसूयन्तो नानुतिष्ठन्ति मे मतम् |\nसर्वज्ञानविमूढांस्तान्विद्धि नष्टानचेतस: ||३२||");
            if(language == 1) { if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("इस श्लोक को सुनें"); englishText.setText("लेकिन जो लोग इन आदेशों से घृणा करते हैं और उनका पालन नहीं करते हैं उन्हें अज्ञानी , मूर्ख और सिद्धी प्राप्त करने के प्रयासों में भ्रष्ट माना जाना चाहिए।");}
            else { if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("हा श्लोक ऐका"); englishText.setText("परंतु जे द्वेषभावनेने या आदेशांची उपेक्षा करतात आणि त्यांचे पालन करीत नाहीत त्यांना ज्ञानशून्य ,मूढ आणि सिद्धी प्राप्त करण्याच्या प्रयत्नात ते भ्रष्ट झालेले आहेत असे समजावे."); }
        } else { sanskritText.setText(orientation == Configuration.ORIENTATION_LANDSCAPE?  "ye tvetad abhyasūyanto nānutiṣhṭhanti me matam sarva-jñāna-vimūḍhāns tān viddhi naṣhṭān achetasaḥ" : "ye tvetad abhyasūyanto nānutiṣhṭhanti me matam\nsarva-jñāna-vimūḍhāns tān viddhi naṣhṭān achetasaḥ");
            if(orientation != Configuration.ORIENTATION_LANDSCAPE) playLabel.setText("Play This Verse");
            englishText.setText("But those who find faults with my teachings, being bereft of knowledge and devoid of discrimination, they disregard these principles and bring about their own ruin.");
        }

        // With no player yet, a timer of 2000 ms ticking every 500 ms is started and handed this
        // fragment.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterThreeAutoPlayTimer32(this, 2000, 500);
            countDownTimer.start();
        }

        // A player left from an earlier instance gets its source set and prepared again here. It
        // then autoplays only when IsAutoPlay, which defaults to true, is set and
        // ChapterThreeActivity.currentPage is 32.
        if (mediaPlayer != null) {
            prepareMediaPlayer();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = sharedPreferences.getBoolean("IsAutoPlay", true);
            if(isAutoPlay && ChapterThreeActivity.currentPage == 32) startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio streams from audioUrl, so without a network the click only shows a message
                // in the chosen language and changes nothing, unless it pauses a playing verse.
                boolean checkStatus = isNetworkAvailable(getContext());
                // Offline clicks are refused unless they would pause a verse that is already
                // playing.
                if (!checkStatus && !(mediaPlayer != null && mediaPlayer.isPlaying())) {
                    int language = sharedPreferences .getInt("SelectLanguage", 1);
                    if(language == 1) showMessage(ChapterVersesFragment195.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if(language == 2) showMessage(ChapterVersesFragment195.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else showMessage(ChapterVersesFragment195.this, "Please Connect to Internet..");
                    return;
                }

                // The toggle flips before the player exists; if creation fails, the check below
                // flips it back so the icon and state stay in step.
                isPlaying = !isPlaying;

                if (mediaPlayer == null) {
                    // MediaPlayer.create prepares the stream synchronously and returns null on
                    // failure.
                    mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                } else if (playerIdle) {
                    prepareMediaPlayer();
                }

                if (mediaPlayer == null) {
                    isPlaying = !isPlaying;
                    return;
                }
                totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
                if(isPlaying) {
                    if(playLabel!=null) playLabel.setVisibility(View.INVISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_pause);
                } else {
                    if(playLabel!=null) playLabel.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_play);
                }

                // Check if audio is playing
                if (mediaPlayer.isPlaying()) {
                    // If playing, pause the audio playback
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                } else {
                    // If not playing, start the audio playback
                    mediaPlayer.start();
                    updateProgress();
                }

                // Set the OnCompletionListener to reset the Button when playback completes
                if (mediaPlayer != null) {
                    // The listener is set again on every click. Completion advances
                    // MainActivity.selectedItem and returns the controls to their idle look.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            MainActivity.selectedItem ++;
                            onPlaybackComplete(mediaPlayer);
                        }
                    });
                }
            }
        });

        // Seek the playback when the user touches the SeekBar
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped when there is no player or it was reset and not prepared
                // again.
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar sb = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    sb.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 first in integer arithmetic: for 125,430
                            // ms each step is 1,254 ms, so progress 50 seeks to 62,700 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * sb.getProgress();
                            mediaPlayer.seekTo(playPositionInMillisecconds);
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
        // Playback stopped here goes through onPlaybackComplete directly, so unlike completion it
        // does not advance selectedItem.
        super.onPause(); cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Reset the player if the fragment pauses during playback
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * prepare() is synchronous, so the calling thread waits while the stream is opened. Any
     * exception from setDataSource or prepare is printed and swallowed, leaving playerIdle and the
     * bar unchanged.
     */
    public static void prepareMediaPlayer() {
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset(); playerIdle = true; handler.removeCallbacks(progressRunnable); isPlaying = false;
        if(playLabel!=null) playLabel.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0); playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeText.setText("0:00");
    }
    /**
     * Returns true only when the active network reports a validated connection; no active network
     * gives null capabilities and false, and any exception also yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(network);

            if (networkCapabilities != null) {
                result = networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Used for autoplay: flips isPlaying, shows the pause icon and starts the already prepared
     * player, then begins the progress loop and installs the same completion handling as the
     * button.
     */
    public static void startPlayback(){
        isPlaying = !isPlaying;
        if(playLabel!=null) playLabel.setVisibility(View.INVISIBLE);
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start(); updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.selectedItem ++;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }
}
