/*
 * Shows one verse with its translation and an audio player that streams the verse recording from a
 * fixed URL. onCreateView picks the background and texts from shared preferences and screen
 * orientation. It then either starts a countdown timer when no player exists yet, or re-prepares
 * the existing player and may autoplay it. The player, its views, the progress handler and the
 * playing and idle flags are static, so they outlive a fragment instance and are shared by the
 * static helpers. The play button toggles playback, the seek bar jumps to a percentage of the
 * track, and onPause cancels the timer and resets a playing player.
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

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

@SuppressLint("StaticFieldLeak")
public class VerseFragment7 extends Fragment {
    public TextView sanskritText, englishText;
    public View rootView;
    public ConstraintLayout playVerseLayout, chapterLayout;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer once the player is back in its idle state; the click handler then calls
     * prepareMedia before starting, and the seek listener ignores touches while it is true.
     */
    private static boolean playerIdle = false;
    public static SeekBar seekBar;
    public static TextView currentTimeView, durationView, playLabel;
    public static Button playButton;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that first loads
     * this class; it schedules progressRunnable.
     */
    public static final Handler handler = new Handler();
    public int orientation;
    /**
     * Forms a loop with updateProgress, which moves the bar and reposts this runnable every 150 ms
     * while audio plays; removing it from the handler on pause or reset stops the loop.
     */
    public static final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    /**
     * Tracks the state the play button shows; it is flipped before pausing or starting so the icon
     * and label can follow it.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        // Records the active fragment name in MainActivity's static field, which this code sets
        // but never reads.
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // The chapter list is hidden only when MainActivity marks the current view as today's
        // verse.
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only in portrait, and its text below is likewise set only in
        // portrait.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playLabel = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chapterLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // The background preference defaults to 1 when it has never been saved.
        int background = preferences.getInt("Background", 1);
        // Night mode takes priority over the chosen background; values 1 to 3 select their own
        // drawable and player colour, and any other value falls back to back_4.
        if (preferences.getBoolean("IsNightMode", false)) {
            chapterLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chapterLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chapterLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chapterLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chapterLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // Progress is kept as a percentage, which the math in updateProgress and the seek listener
        // both assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterFour%2F40.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        int viewPagerLanguage = preferences.getInt("SelectLanguage", 1);
        // Values 1 and 2 show the Devanagari verse and differ only in label and translation text;
        // any other value shows the romanized verse and English. Landscape keeps the verse on one
        // line, portrait breaks it with a newline.
        if (viewPagerLanguage == 1 || viewPagerLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("अज्ञश्चाश्रद्दधानश्च संशयात्मा विनश्यति | नायं लोकोऽस्ति न परो न सुखं संशयात्मन: ||४०||");
            } else {
                sanskritText.setText("अज्ञश्चाश्रद्दधानश्च संशयात्मा विनश्यति |\nनायं लोकोऽस्ति न परो न सुखं संशयात्मन: ||४०||");
            }
            if (viewPagerLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("इस श्लोक को सुनें");
                }
                englishText.setText("लेकिन, अज्ञानी और अविश्वासी पुरुषों को जो प्रामाणिक शास्त्रों के बारे में संदेह करते हैं  उन्हें भगवद्भावना की प्राप्ती नही होती, इसलिए उनका पतन होता है। संशयपूर्ण आत्मा को इस संसार में या परलोक में भी सुख प्राप्त नहीं किया जा सकता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    playLabel.setText("हा श्लोक ऐका");
                }
                englishText.setText("परंतु, प्रमाणित शास्त्रांबद्दल संशयी असणाऱ्या अज्ञानी आणि श्रद्धाहीन मनुष्यांना भगवद्भावनेची प्राप्ती होत नाही, तर त्यांचे पतन होते. संशयी आत्म्याला या लोकांमध्ये किंवा परलोकातही सुखाची प्राप्ती होऊ शकत नाही.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sanskritText.setText("ajñaśh chāśhraddadhānaśh cha sanśhayātmā vinaśhyati nāyaṁ loko ’sti na paro na sukhaṁ sanśhayātmanaḥ");
            } else {
                sanskritText.setText("ajñaśh chāśhraddadhānaśh cha sanśhayātmā vinaśhyati\nnāyaṁ loko ’sti na paro na sukhaṁ sanśhayātmanaḥ");
            }
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                playLabel.setText("Play This Verse");
            }
            englishText.setText("But persons who possess neither faith nor knowledge, and who are of a doubting nature, suffer a downfall. For the skeptical souls, there is no happiness either in this world or the next.");
        }
        // With no player yet, a ChapterFourAutoPlay40Timer built from this fragment, 2000 and 500
        // is started; onPause cancels it through cancelCountDown.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFourAutoPlay40Timer(this, 2000, 500);
            countDownTimer.start();
        }
        // A player surviving from an earlier instance is prepared again and its duration shown; it
        // autoplays only if the autoplay preference (default true) holds and
        // ChapterFourActivity.currentPage is 40.
        if (mediaPlayer != null) {
            prepareMedia();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true)) {
                if (ChapterFourActivity.currentPage == 40) {
                    autoPlay();
                }
            }
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click proceeds when a validated network exists, or when audio is already
                // playing so it can still be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    // Flipped first and flipped back below if the player could not be created.
                    playing = !playing;
                    if(mediaPlayer==null){
                        // MediaPlayer.create prepares the stream before returning and yields null
                        // when that fails.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    }
                    else if (playerIdle){
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (playing) {
                        if(playLabel!=null){
                            playLabel.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playLabel!=null) {
                            playLabel.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own state, not the playing flag, decides between pause and
                    // start.
                    if (mediaPlayer.isPlaying()) {
                        // Stops the progress loop so the bar holds its position while paused.
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion MainActivity.selectedItem is incremented and the player
                        // reset, so the next press prepares it again.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                ++MainActivity.selectedItem;
                                resetPlayer(mediaPlayer);
                            }
                        });
                    }
                }
                else{
                    // The offline message uses the same language preference mapping as the verse
                    // text.
                    int viewPagerLanguage = preferences.getInt("SelectLanguage", 1);
                    if(viewPagerLanguage==1){
                        showMessage(VerseFragment7.this, "कृपया इंटरनेट से कनेक्ट करें");
                    }else if(viewPagerLanguage==2){
                        showMessage(VerseFragment7.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else{
                        showMessage(VerseFragment7.this, "Please Connect to Internet..");
                    }
                }
            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 before multiplying, e.g. duration
                            // 200000 ms and progress 40 give 2000 * 40 = 80000 ms; integer
                            // division drops up to 99 ms per step.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the seek bar still handle the touch and move its thumb.
                return false;
            }
        });
        return rootView;
    }

    public static String formatTime(long duration) {
        // Example: 3725000 ms gives hours 1, minutes (125000 / 60000) = 2 and seconds (5000 /
        // 1000) = 5, so "1:2:05"; 65000 ms gives "1:05".
        int hours = (int) (duration / (1000 * 60 * 60));
        int minutes = (int) ((duration % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((duration % (1000 * 60)) / 1000);
        // Hours only when present, minutes unpadded, seconds padded to two digits
        return (hours > 0 ? hours + ":" : "") + minutes + ":" + ((seconds < 10 ? "0" : "") + seconds);
    }

    public static void updateProgress() {
        // Example: position 30000 of duration 120000 gives 0.25 * 100 = 25. When playback pauses
        // or ends this branch is skipped and nothing is reposted, which ends the loop.
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressRunnable, 150);
        }
    }

    @SuppressLint("SetTextI18n")
    public static void resetPlayer(MediaPlayer mediaPlayer1) {
        // reset returns the player to its idle state with no data source, which is why playerIdle
        // is set and the seek listener stops acting.
        mediaPlayer1.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        playing = false;
        if(playLabel!=null) {
            playLabel.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // Matches what formatTime returns for zero.
        currentTimeView.setText("0:00");
    }

    public static void prepareMedia() {
        // setDataSource is accepted only in the idle state and prepare blocks until the stream is
        // ready. On any exception the trace is printed and playerIdle and the bar keep their
        // previous values.
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            seekBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the timer first keeps it from firing after the fragment has paused.
        cancelCountDown();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }
    }

    /**
     * Expects an already prepared player and playing to be false, since it flips the flag instead
     * of setting it; it then mirrors the start branch of the click handler, including the
     * completion listener.
     */
    public static void autoPlay() {
        playing = !playing;
        if(playLabel!=null) {
            playLabel.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ++MainActivity.selectedItem;
                    resetPlayer(mediaPlayer);
                }
            });
        }
    }

    public static void cancelCountDown() {
        // Safe to call before any timer was created, as the field starts out null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void showMessage(VerseFragment7 verseFragment7, String message) {
        // The snackbar is anchored to the chapters layout of the given fragment's root view, so
        // that fragment's view must already be created.
        Snackbar.make(verseFragment7.rootView.findViewById(R.id.chaptersFragmentLayout), message, BaseTransientBottomBar.LENGTH_SHORT).show();
    }

    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            // VALIDATED means the system has confirmed internet access on the active network; with
            // no active network the capabilities come back null and the result stays false.
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                connected = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return connected;
    }
}
