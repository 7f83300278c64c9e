/*
 * A fragment that shows one verse, with its text and translation chosen by the language preference
 * and orientation, and a player for the verse's audio. The player, seek bar, time labels, play
 * button, handler and playback flags are static, so the auto-play timer and the completion
 * listener reach them without a fragment reference. onCreateView binds views into those fields.
 * With no player yet it starts a 2000 ms VerseAutoPlayTimer; otherwise it re-prepares the existing
 * player and may auto-play. Completion or pausing the fragment resets the player to idle, so
 * prepareMedia must run before the next start, and progressUpdater with updateSeekBar redraws
 * progress every 150 ms while audio plays.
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

import com.google.android.material.snackbar.Snackbar;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.util.AppUtils;
import androidx.fragment.app.Fragment;

public class ChapterVersesFragment296 extends Fragment {

    public View rootView;
    public ConstraintLayout playVerseLayout,chaptersLayout;
    public TextView sanskritText,englishText;
    public int orientation;
    public static SharedPreferences preferences;
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationView,currentTimeView,playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public static MediaPlayer mediaPlayer;
    /**
     * Set once onPlaybackCompleted resets the player and cleared only by a successful
     * prepareMedia; the play button uses it to re-prepare and the seek listener skips seeking
     * while it is true.
     */
    private static boolean playerIdle = false;
    public static String audioUrl;
    /**
     * Shared by every instance; removing progressUpdater from it stops the progress loop.
     */
    public static final Handler handler = new Handler();
    /**
     * Each run calls updateSeekBar, which reposts this runnable while the player is playing, so
     * the loop ends on its own once playback stops.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBar();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    static {
        isPlaying = false;
    }
    /**
     * UI state toggled by the play button and startPlayback and cleared on completion or pause; it
     * is not read back from the player.
     */
    public static boolean isPlaying;
    public static CountDownTimer countDownTimer = null;

    /**
     * Shows a short snackbar on this fragment's root view.
     */
    public static void showSnackbar(ChapterVersesFragment296 chapterVersesFragment, String s) {
        AppUtils.displaySnackbar(chapterVersesFragment.rootView, R.id.chaptersFragmentLayout, s, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        // In today's-verse mode the activity's chapter list is hidden behind this fragment.
        if(MainActivity.isTodayVerse){
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }
        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);

        orientation = getResources().getConfiguration().orientation;

        // The play label is bound only outside landscape, so later code null-checks it or checks
        // orientation before using it.
        if(orientation != Configuration.ORIENTATION_LANDSCAPE){
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Values 1, 2 and 3 pick their matching background, any other value falls to the fourth,
        // and night mode overrides all of them.
        int backgroundRandom = preferences.getInt("Background", 1);

        if(preferences.getBoolean("IsNightMode", false)){
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if(backgroundRandom == 1){
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if(backgroundRandom == 2){
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if(backgroundRandom == 3){
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
            }
        }

        // Progress is kept as a percentage, which updateSeekBar and the seek listener both assume.
        seekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/PROJECT_ID.appspot.com/o/ChapterEighteen%2F75.mp3?alt=media&token=DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;
        int selectedLanguage = preferences.getInt("SelectLanguage", 1);

        // Languages 1 and 2 share the Devanagari verse and differ only in translation and play
        // label; any other value uses the romanised verse with English.
        if(selectedLanguage == 2 || selectedLanguage == 1){
            // Landscape shows each verse on one line, while portrait breaks it into two lines with
            // a newline.
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("व्यासप्रसादाच्छ्रुतवानेतद्गुह्यमहं परम् | योगं योगेश्वरात्कृष्णात्साक्षात्कथयत: स्वयम् ||७५||");
            } else {
                sanskritText.setText("व्यासप्रसादाच्छ्रुतवानेतद्गुह्यमहं परम् |\nयोगं योगेश्वरात्कृष्णात्साक्षात्कथयत: स्वयम् ||७५||");
            }
            if(selectedLanguage == 1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("इस श्लोक को सुनें");
                }
                englishText.setText("व्यासदेव की कृपा से योगेश्वर भगवान कृष्ण, अर्जुन को यह परम ज्ञान प्रदान करते हुए मैंने वास्तव में उनसे सुना है।");
            } else {
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText("हा श्लोक ऐका");
                }
                englishText.setText("व्यासदेवांच्या कृपेने हे परमगृह्य ज्ञान योगेश्वर श्रीकृष्ण, अर्जुनाला सांगत असता साक्षात त्यांच्याकडून मी ऐकले आहे.");
            }
        } else {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritText.setText("vyāsa-prasādāch chhrutavān etad guhyam ahaṁ param yogaṁ yogeśhvarāt kṛiṣhṇāt sākṣhāt kathayataḥ svayam");
            } else {
                sanskritText.setText("vyāsa-prasādāch chhrutavān etad guhyam ahaṁ param\nyogaṁ yogeśhvarāt kṛiṣhṇāt sākṣhāt kathayataḥ svayam");
            }
            if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                playTextView.setText("Play This Verse");
            }
            englishText.setText("By the grace of Veda Vyas, I have heard this supreme and most secret Yog from the Lord of Yog, Shree Krishna himself.");
        }

        // With no shared player yet, a 2000 ms VerseAutoPlayTimer with 500 ms ticks is started and
        // kept so onPause can cancel it.
        if(mediaPlayer == null){
            countDownTimer = new VerseAutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }
        // An existing shared player is given the data source again and prepared, with any failure
        // caught inside prepareMedia, and it auto-plays only on verse 75.
        if(mediaPlayer != null){
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            if(preferences.getBoolean("IsAutoPlay", true)){
                if(ChapterEighteenActivity.globalVerse == 75){
                    startPlayback();
                }
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Proceeds with a validated network, or offline when audio is already playing, so
                // pausing still works.
                if(isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())){
                    // The flag is flipped before the player is known to exist and is flipped back
                    // below when MediaPlayer.create returns null.
                    isPlaying = !isPlaying;
                    if(mediaPlayer == null){
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // setDataSource is accepted only in the idle state, which reset in
                        // onPlaybackCompleted leaves.
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
                    if(isPlaying){
                        if(playTextView != null){
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if(playTextView != null){
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // This branches on the player's real state rather than the flag: pausing drops
                    // pending progress updates, and starting restarts the progress loop.
                    if(mediaPlayer.isPlaying()){
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateSeekBar();
                    }
                    if(mediaPlayer != null){
                        // On natural completion the activity's selected item advances and the
                        // player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackCompleted(mp);
                            }

                        });
                    }
                } else {
                    // The offline message follows the same language codes as the verse text, with
                    // English for any other value.
                    int language = preferences.getInt("SelectLanguage", 1);
                    if(language == 1){
                        showSnackbar(ChapterVersesFragment296.this, "कृपया इंटरनेट से कनेक्ट करें");
                    } else if(language == 2){
                        showSnackbar(ChapterVersesFragment296.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    } else {
                        showSnackbar(ChapterVersesFragment296.this, "Please Connect to Internet..");
                    }
                }
            }

        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A reset player has no usable duration, so seeking is skipped while idle.
                if(mediaPlayer != null && !playerIdle){
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // The seek bar runs from 0 to 100, so scale the progress to the track length
                            int playPositionInMilliseconds = (mediaPlayer.getDuration() / 100) * ((SeekBar) v).getProgress();
                            mediaPlayer.seekTo(playPositionInMilliseconds);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
                        }
                    });
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                return false;
            }

        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackCompleted(mediaPlayer);
        }
    }

    /**
     * Needs a created, prepared player. It flips isPlaying rather than setting it, so it gives
     * true only when called with the flag false.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if(playTextView != null){
            playTextView.setVisibility(View.INVISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateSeekBar();
        if(mediaPlayer != null){
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MainActivity.selectedItem++;
                    onPlaybackCompleted(mp);
                }
            });
        }
    }

    /**
     * Does nothing unless audio is playing, and the progress loop stops on its own because the
     * next update finds the player paused.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if(playTextView != null){
                playTextView.setVisibility(View.VISIBLE);
            }
            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Hours appear only when non-zero, and only seconds are zero-padded: 65000 ms gives "1:05",
     * 3725000 ms gives "1:2:05", and 0 gives "0:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / 3600000);
        int minutes = (int) ((milliseconds % 3600000) / 60000);
        int seconds = (int) ((milliseconds % 60000) / 1000);

        StringBuilder timeString = new StringBuilder();
        if (hours > 0) {
            timeString.append(hours).append(":");
        }
        timeString.append(minutes).append(":");
        if (seconds < 10) {
            timeString.append("0");
        }
        timeString.append(seconds);
        return timeString.toString();
    }

    /**
     * Requires the player to be idle. prepare() is synchronous, so the calling thread waits for
     * the stream, and on any exception the stack trace is printed and playerIdle keeps its old
     * value.
     */
    public static void prepareMedia() {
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
    public static void onPlaybackCompleted(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        isPlaying = false;
        if(playTextView != null){
            playTextView.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }

    /**
     * At position 45000 ms of a 180000 ms track the progress is 0.25 × 100 = 25, and
     * progressUpdater is reposted after 150 ms only while playing.
     */
    public static void updateSeekBar() {
        if (mediaPlayer.isPlaying()) {
            // Progress is shown as a percentage of the track duration
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            seekBar.setProgress(progress);
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Returns true only when the active network's capabilities include NET_CAPABILITY_VALIDATED,
     * whatever its transport; a missing network or any exception, such as a null context, yields
     * false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean haveConnectedWifi = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connMgr.getActiveNetwork();
            NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(network);
            if (capabilities != null) {
                boolean hasValidatedCapability = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                if (hasValidatedCapability) {
                    haveConnectedWifi = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return haveConnectedWifi;
    }

}
