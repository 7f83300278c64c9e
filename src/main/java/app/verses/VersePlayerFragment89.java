/*
 * Shows one verse with its meaning and plays its recorded audio through a single static
 * MediaPlayer that all instances share. onCreateView picks the background and text from
 * SharedPreferences and the screen orientation, then wires the play button and seek bar. The views
 * and the player sit in static fields so the static methods (startPlayback, pausePlayback,
 * autoPlay, onPlaybackComplete) can drive playback without an instance. While audio plays,
 * updateProgress and updateProgressRunnable post each other every 150 ms to move the seek bar and
 * time label. After completion the player is reset and flagged idle, so the next play must call
 * prepareMedia before start.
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
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import androidx.fragment.app.Fragment;

public class VersePlayerFragment89 extends Fragment {
    public View rootView;
    public TextView sanskritTextView,englishTextView;
    public ConstraintLayout chaptersLayout,playVerseLayout;
    /**
     * Null until the first successful tap creates it; after completion it is reset and reused
     * rather than recreated.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set to true by onPlaybackComplete once reset has cleared the data source, and back to false
     * when prepareMedia succeeds; the click handler and seek listener read it to know whether the
     * player holds audio.
     */
    private static boolean playerIdle = false;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that first loads
     * this class; every progress update runs there.
     */
    public final static Handler handler = new Handler();
    public int orientation;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, totalDurationView, playTextView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playVerseButton;
    /**
     * Toggled on each accepted tap and reset to false on pause or completion; it picks the button
     * icon, while play or pause itself follows mediaPlayer.isPlaying().
     */
    public static boolean isPlaying = false;
    public static String audioUrl;
    public static SharedPreferences preferences;
    /**
     * updateProgress reposts this runnable while the player is playing, so together they form the
     * progress loop; the loop ends on its own once playback stops.
     */
    public static final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentTime = mediaPlayer.getCurrentPosition();
            currentTimeView.setText(formatTime(currentTime));
        }
    };
    /**
     * Only created when no player exists yet; cancelTimer stops it in onPause.
     */
    public static CountDownTimer countDownTimer = null;


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.setHasOptionsMenu(true);
        rootView = layoutInflater.inflate(R.layout.chapter_verses_fragment, viewGroup, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritTextView = rootView.findViewById(R.id.sanskritVerseText);
        englishTextView = rootView.findViewById(R.id.englishVerseText);
        // The play label is only looked up in portrait; every later write to it is guarded by an
        // orientation or null check.
        orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            playTextView = rootView.findViewById(R.id.playTextView);
        }
        currentTimeView = rootView.findViewById(R.id.currentTime);
        totalDurationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playVerseButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Values 1 to 3 select matching backgrounds and player colors; any other stored value
        // falls through to the fourth set.
        int background = preferences.getInt("Background", 1);

        // Night mode takes priority over the stored background choice.
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (background == 1) {
            chaptersLayout.setBackgroundResource(R.drawable.back_1);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (background == 2) {
            chaptersLayout.setBackgroundResource(R.drawable.back_2);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (background == 3) {
            chaptersLayout.setBackgroundResource(R.drawable.back_3);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            chaptersLayout.setBackgroundResource(R.drawable.back_4);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }
        // The bar runs in percent, which updateProgress and the seek calculation both assume.
        playSeekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F5.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        String englishMeaning = "It would be better to live in this world by begging, than to enjoy life by killing noble elders, who are my teachers. If we kill them, the wealth and pleasures we enjoy will be tainted with blood.";
        String marathiMeaning = "महात्मासम असणाऱ्या माझ्या गुरुजनांना मारून जगण्यापेक्षा भिक्षा मागून जगणे अधिक श्रेयस्कर आहे. जरी त्यांना भौतिक लाभाची इच्छा असली तरी ते ज्येष्ठ आहेत.जर त्यांची हत्या केली तर आपले सर्व भोग रक्तरंजित होतील.";
        String marathiPlayLabel = "हा श्लोक ऐका";
        String hindiPlayLabel = "इस श्लोक को सुनें";
        String hindiMeaning = "मेरे गुरु जो महात्मा हैं उनकी हत्या करके जीने के बजाय भीख मांगकर जीना अधिक बेहतर है। भले ही वे भौतिक लाभ चाहते हैं, वे बुजुर्ग हैं। अगर वे मारे गए तो सभी कष्ट खूनी हो जायेंगे।";
        String transliterationLine = "gurūnahatvā hi mahānubhāvān śhreyo bhoktuṁ bhaikṣhyamapīha loke hatvārtha-kāmāṁstu gurūnihaiva bhuñjīya bhogān rudhira-pradigdhān";
        String verseLines = "गुरूनहत्वा हि महानुभावान्\nश्रेयो भोक्तुं भैक्ष्यमपीह लोके |\nहत्वार्थकामांस्तु गुरूनिहैव\nभुञ्जीय भोगान् रुधिरप्रदिग्धान् ||५||";
        String verseLine = "गुरूनहत्वा हि महानुभावान् श्रेयो भोक्तुं भैक्ष्यमपीह लोके | हत्वार्थकामांस्तु गुरूनिहैव भुञ्जीय भोगान् रुधिरप्रदिग्धान् ||५||";
        String transliterationLines = "gurūnahatvā hi mahānubhāvān\nśhreyo bhoktuṁ bhaikṣhyamapīha loke\nhatvārtha-kāmāṁstu gurūnihaiva\nbhuñjīya bhogān rudhira-pradigdhān";
        orientation = getResources().getConfiguration().orientation;
        // Language 1 uses the Hindi-named strings, 2 the Marathi-named ones, and any other value
        // the transliteration with the English meaning; landscape uses the one-line variants and
        // portrait the line-broken ones.
        int language = preferences.getInt("SelectLanguage",1);

        if(language == 1 || language== 2) {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText(verseLine);
            }else{
                sanskritTextView.setText(verseLines);
            }
            if(language == 1){
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText(hindiPlayLabel);
                }
                englishTextView.setText(hindiMeaning);
            }else{
                if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                    playTextView.setText(marathiPlayLabel);
                }
                englishTextView.setText(marathiMeaning);
            }
        }else{
            if(orientation != Configuration.ORIENTATION_LANDSCAPE){
                playTextView.setText("Play This Verse");
            }
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                sanskritTextView.setText(transliterationLine);
            }else{
                sanskritTextView.setText(transliterationLines);
            }
            englishTextView.setText(englishMeaning);
        }


        // With no player yet, the button stays unclickable until onFinish runs 2000 ms later;
        // onTick repeats the disable every 500 ms.
        if (mediaPlayer == null) {
            countDownTimer = new CountDownTimer(2000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    playVerseButton.setClickable(false);
                }

                @Override
                public void onFinish() {
                    playVerseButton.setClickable(true);
                }
            };
            countDownTimer.start();
        }

        // An existing player is given the data source again and prepared here; MediaPlayer only
        // accepts setDataSource in its idle state, so this relies on an earlier reset, and any
        // exception is printed and the player left as it was.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationView.setText(formatTime(mediaPlayer.getDuration()));
            //checking auto play is enabled
            boolean isAutoPlayOn = preferences.getBoolean("IsAutoPlay", true);
            // IsAutoPlay defaults to true, and auto start only happens when the activity's current
            // verse is 5.
            if (isAutoPlayOn && ChapterTwoActivity.currentVerse == 5) {
                startPlayback();
            }
        }
        playVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Check if an internet connection is available
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {

                    // Toggled before the player exists; if creation fails it is toggled back
                    // below, so the flag stays consistent with the icon.
                    isPlaying = !isPlaying;
                    // Initialize MediaPlayer if it's null
                    if (mediaPlayer == null) {
                        // MediaPlayer.create prepares the source synchronously and returns null on
                        // failure, which the next check handles.
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        // After completion the player is idle with no source and must be prepared
                        // again before start.
                        prepareMedia();
                    }
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    totalDurationView.setText(VersePlayerFragment89.formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.INVISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playTextView != null) {
                            playTextView.setVisibility(View.VISIBLE);
                        }
                        playVerseButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // Start or pause media playback based on the current state
                    if (mediaPlayer.isPlaying()) {
                        // Removing pending callbacks first stops the progress loop before the
                        // pause.
                        handler.removeCallbacks(updateProgressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        // Starts the 150 ms progress loop.
                        updateProgress();
                    }

                    // Set a completion listener if MediaPlayer is initialized
                    if (mediaPlayer != null) {
                        // Set on every click, replacing the previous listener; completion bumps
                        // MainActivity.selectedItem before resetting the player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                MainActivity.selectedItem = MainActivity.selectedItem + 1;
                                onPlaybackComplete(mediaPlayer);
                            }
                        });
                    }
                } else {
                    // The offline message uses the same SelectLanguage mapping as the verse text.
                    if(preferences.getInt("SelectLanguage",1) == 1){
                        showMessage(VersePlayerFragment89.this,"कृपया इंटरनेट से कनेक्ट करें");
                    }else if(preferences.getInt("SelectLanguage",1) == 2){
                        showMessage(VersePlayerFragment89.this,"कृपया इंटरनेटशी कनेक्ट व्हा");
                    }else{
                        showMessage(VersePlayerFragment89.this,"Please Connect to Internet..");
                    }

                }

            }
        });


        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Seeking is skipped while the player is idle, because a reset player holds no
                // audio.
                if (mediaPlayer != null && !playerIdle) {

                    final SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // Duration is divided by 100 before multiplying, so the result is
                            // truncated: a 95,000 ms clip at 40 percent seeks to 950 × 40 = 38,000
                            // ms, and a 12,345 ms clip at 100 percent seeks to 12,300 ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(VersePlayerFragment89.formatTime(mediaPlayer.getCurrentPosition()));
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
        // Leaving the screen while playing runs the same reset as completion, without advancing
        // MainActivity.selectedItem.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onPlaybackComplete(mediaPlayer);
        }
    }

    /**
     * Expects a prepared player and isPlaying false on entry, since it toggles the flag rather
     * than setting it.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
        if (playTextView != null) {
            playTextView.setVisibility(View.INVISIBLE);
        }
        playVerseButton.setBackgroundResource(R.drawable.ic_pause);
        mediaPlayer.start();
        updateProgress();

        if (mediaPlayer != null) {
            // Matches the click handler's listener: advance MainActivity.selectedItem, then reset
            // the player and UI.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Reset the player when the media is completed
                    MainActivity.selectedItem = MainActivity.selectedItem + 1;
                    onPlaybackComplete(mediaPlayer);
                }
            });
        }
    }


    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    public static void pausePlayback() {
        // Does nothing unless audio is playing; the progress runnable still pending runs once
        // more, sees the player paused and does not repost.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            if(playTextView != null){
                playTextView.setVisibility(View.VISIBLE);
            }
            playVerseButton.setBackgroundResource(R.drawable.ic_play);
        }
    }
    /**
     * Hours appear only when nonzero and minutes are not zero-padded: 65,000 ms gives "1:05",
     * 3,725,000 ms gives 1 h, 2 min, 5 s, or "1:2:05", and 0 gives "0:00".
     */
    public static String formatTime(long time) {
        String timeString = "";

        int hours = (int)(time / (1000 * 60 * 60));
        int minutes = (int)((time % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int)(((time % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        if (hours > 0) {
            timeString += hours + ":";
        }

        timeString += minutes + ":";
        // Only seconds are padded to two digits.
        timeString += seconds < 10 ? "0" + seconds : seconds;

        return timeString;
    }
    /**
     * prepare() is synchronous, so the calling thread waits while the network source is opened; on
     * any exception the trace is printed and playerIdle keeps its old value.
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
    public static void onPlaybackComplete(MediaPlayer mediaPlayer) {
        // reset returns the player to the idle state with no data source, which is why playerIdle
        // is set and prepareMedia is needed before the next start.
        mediaPlayer.reset();
        playerIdle = true;
        // Stops the progress loop so it cannot overwrite the zeroed bar.
        handler.removeCallbacks(updateProgressRunnable);
        isPlaying = false;
        if(playTextView != null){
            playTextView.setVisibility(View.VISIBLE);
        }
        playSeekBar.setProgress(0);
        playVerseButton.setBackgroundResource(R.drawable.ic_play);
        // Same text formatTime(0) would produce.
        currentTimeView.setText("0:00");
    }

    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The float cast keeps the ratio from truncating to zero: 30,000 ms of 120,000 ms
            // gives 0.25 × 100 = 25.
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100);
            playSeekBar.setProgress(progress);
            // The runnable calls back into this method, repeating every 150 ms until the player
            // stops.
            handler.postDelayed(updateProgressRunnable, 150);
        }
    }

    /**
     * Only acts when asked to play and a player exists but is idle or paused; prepareMedia expects
     * a reset player, and seekTo(0) restarts from the beginning.
     */
    public static void autoPlay(boolean isItTimeToPlay) {
        if (isItTimeToPlay && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }
    public static void showMessage(VersePlayerFragment89 versePlayerFragment, String message) {
        // The Snackbar attaches to this fragment's chaptersFragmentLayout, so rootView must
        // already be inflated.
        Snackbar.make(versePlayerFragment.rootView.findViewById(R.id.chaptersFragmentLayout), message, Snackbar.LENGTH_SHORT).show();
    }
    /**
     * Returns false when there is no active network (getNetworkCapabilities yields null for it) or
     * any lookup throws; it checks only the INTERNET capability, not whether the network is
     * validated.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final Network currentNetwork = connectivityManager.getActiveNetwork();
            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(currentNetwork);
            if (networkCapabilities != null) {
                connected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

}
