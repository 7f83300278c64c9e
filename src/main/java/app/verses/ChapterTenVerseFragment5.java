/*
 * Shows one verse with its translation and an audio player whose MediaPlayer, views, handler and
 * flags are static, so the countdown class and completion callbacks share them with the most
 * recently created view. onCreateView picks the background and language from SharedPreferences,
 * then either starts a countdown that loads the audio later or reloads an existing player. The
 * play button toggles playback, the seek bar seeks by percent, and updateProgress reposts
 * progressUpdater every 150 ms while audio plays. onPlaybackComplete resets the player to an idle
 * state, and prepareAudio must run before it can play again.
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

import app.util.AppUtils;
import androidx.fragment.app.Fragment;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterTenVerseFragment5 extends Fragment {

    @SuppressLint("StaticFieldLeak")
    public static TextView playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    public static String audioUrl;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    public static MediaPlayer mediaPlayer;
    /**
     * True after onPlaybackComplete has reset the player, which leaves it without a data source;
     * the click handler and seek listener check it, and a successful prepareAudio clears it.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView;
    /**
     * Shared by every instance; progressUpdater runs on it in 150 ms steps and is removed from it
     * when playback pauses or ends.
     */
    public static final Handler handler = new Handler(); // Handler to update progress
    /**
     * Tracks the wanted state for the button icon; it is flipped before the player is touched and
     * flipped back if no player could be created.
     */
    public static boolean isPlaying = false; // Flag to track playback state

    /**
     * Each run calls updateProgress, which reposts this runnable only while audio is playing, so
     * the loop ends by itself once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentPosition));
        }
    };
    public int orientation;
    public TextView sanskritVerseText;
    public TextView englishVerseText;
    public ConstraintLayout backgroundLayout;
    public ConstraintLayout playVerseLayout;
    public static SharedPreferences preferences;
    /**
     * Holds the pending countdown so onPause can cancel it.
     */
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public static void showMessage(ChapterTenVerseFragment5 fragment, String message) {
        AppUtils.showSnackbar(fragment.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) { MainActivity.chaptersList.setVisibility(View.INVISIBLE); }
        sanskritVerseText = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;
        // The play label is looked up only outside landscape; later uses either test the
        // orientation again or check for null.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView = rootView.findViewById(R.id.playTextView);
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        backgroundLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // A missing "Background" key counts as 1; night mode overrides the chosen background, and
        // any value other than 1 to 3 falls to the fourth drawable and colour.
        int backgroundFragment = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundFragment == 1) {
            backgroundLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundFragment == 2) {
            backgroundLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundFragment == 3) {
            backgroundLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // A maximum of 100 makes the bar's progress a percentage of the duration, which both the
        // seek code and updateProgress rely on.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTen%2F36.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = getResources().getConfiguration().orientation;
        // A missing "SelectLanguage" key counts as 1; values 1 and 2 show the verse in its
        // original script with different label and translation text, and any other value shows the
        // transliteration and the English translation.
        int selectLanguage = preferences.getInt("SelectLanguage", 1);
        if (selectLanguage == 1 || selectLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritVerseText.setText("द्यूतं छलयतामस्मि तेजस्तेजस्विनामहम् | जयोऽस्मि व्यवसायोऽस्मि सत्त्वं सत्त्ववतामहम् ||३६||");
            else  sanskritVerseText.setText("द्यूतं छलयतामस्मि तेजस्तेजस्विनामहम् |\nजयोऽस्मि व्यवसायोऽस्मि सत्त्वं सत्त्ववतामहम् ||३६||" );
            if (selectLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("इस श्लोक को सुनें");
                englishVerseText.setText("मैं धोखेबाजों के बीच द्यूत हूं और तेजस्वीयों का तेज मैं हूं, मैं विजय हूं, साहस और बलवानों का बल भी मैं  हूँ।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("हा श्लोक ऐका");
                englishVerseText.setText( "फसविणा\u0931्यांमध्येही द्यूत मी आहे आणि तेजस्व्यांचे तेज मी आहे, विजय मी आहे, साहस आणि बलवानांचे बलही मीच आहे.");
            }
        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) playTextView.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) sanskritVerseText.setText("dyūtaṁ chhalayatām asmi tejas tejasvinām aham jayo ’smi vyavasāyo ’smi sattvaṁ sattvavatām aham");
            else sanskritVerseText.setText("dyūtaṁ chhalayatām asmi tejas tejasvinām aham\njayo ’smi vyavasāyo ’smi sattvaṁ sattvavatām aham" );
            englishVerseText.setText("I am the gambling of the cheats and the splendor of the splendid. I am the victory of the victorious, the resolve of the resolute, and the virtue of the virtuous.");
        }
        // With no player yet, loading is deferred to a 2000 ms countdown ticking every 500 ms; the
        // timer is cancelled in onPause.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTenAutoPlayTimer6(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing player is reloaded here, and it starts on its own only when autoplay is on
        // and currentVerse is 36.
        if (mediaPlayer != null) {
            prepareAudio();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            boolean isAutoPlay = preferences.getBoolean("IsAutoPlay", true);
            if (isAutoPlay && ChapterTenActivity.currentVerse == 36) autoPlay();
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the button still works while audio is already playing, so
                // playback can be paused offline.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) prepareAudio();
                    // MediaPlayer.create returns null when the player can't be created, and then
                    // isPlaying is flipped back so the icon state stays unchanged.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's actual state, not isPlaying, decides whether to pause or start;
                    // pausing also removes the pending progress update.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // On completion the shared MainActivity.selectedItem counter is
                        // incremented and the player is reset, so the next press reloads the
                        // audio.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) { MainActivity.selectedItem++; onPlaybackComplete(mediaPlayer); }
                        });
                    }
                } else {
                    // The offline message follows the same SelectLanguage setting, with 1, 2 and
                    // any other value each getting their own text.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if (language == 1) showMessage(ChapterTenVerseFragment5.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (language == 2) showMessage(ChapterTenVerseFragment5.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else  showMessage(ChapterTenVerseFragment5.this, "Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeking is skipped with no player or with a reset one, since an idle player has
                // no data source to seek within.
                if (mediaPlayer != null && !playerIdle) {
                    final SeekBar seekBar = (SeekBar) v;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Integer math works in whole-percent steps: a 90,050 ms track gives
                            // 900 ms per percent, so progress 40 seeks to 36,000 ms and progress
                            // 100 to 90,000 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false leaves the touch to the seek bar itself, which still moves its
                // thumb and changes its progress.
                return false;
            }
        });
        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) countDownTimer.cancel();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) onPlaybackComplete(mediaPlayer);
    }
    /**
     * Expects mediaPlayer to be non-null and ready, as onCreateView checks before calling it; it
     * shows the pause icon, starts playback and the progress loop, and adds the same completion
     * handling as the play button.
     */
    public static void autoPlay() {
        isPlaying = !isPlaying;
        if (playTextView != null) playTextView.setVisibility(View.INVISIBLE);
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        ChapterTenVerseFragment5.mediaPlayer.start();
        updateProgress();
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) { MainActivity.selectedItem++; onPlaybackComplete(mediaPlayer); }
            });
        }
    }
    /**
     * Splits milliseconds by integer division: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds;
     * hours are added only when above zero, and seconds under 10 get a leading "0".
     */
    public static String formatTime(long timeInMillis) {
        int hours = (int) (timeInMillis / 3600000);
        int minutes = (int) ((timeInMillis % 3600000) / 60000);
        int seconds = (int) ((timeInMillis % 60000) / 1000);
        return AppUtils.concat(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixedNumber((seconds < 10 ? "0" : ""), seconds));
    }
    /**
     * Meant for a reset player: it sets audioUrl as the source, prepares synchronously, and clears
     * playerIdle only on success; any exception is printed and leaves playerIdle as it was.
     */
    public static void prepareAudio() {
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        } catch (Exception e) { e.printStackTrace(); }
    }
    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if (playTextView != null) playTextView.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Progress is the position as a percentage: 30,000 ms of 120,000 ms gives 25. When the
            // player is not playing nothing is posted, which ends the progress loop.
            float progress = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100;
            playSeekBar.setProgress((int) progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }
    /**
     * Only a network the system reports as validated counts; a missing network, null capabilities
     * or any exception, such as one from a null context, give false.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }
}
