/*
 * Shows one verse with its translation and plays its recitation from a network URL through one
 * shared MediaPlayer. onCreateView picks the background and the language texts from
 * SharedPreferences, then either starts a timer when no player exists yet, or prepares the
 * existing player and may autoplay it. The play button and seek bar act on static fields (player,
 * views, playing and idle flags), so the static helpers can be called without an instance.
 * resetPlayer leaves the player idle, and the next play must run prepareMedia before start. The
 * progress runnable re-posts itself through the shared handler for as long as audio plays.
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

import c.a.a.a.AppUtils;

import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class ChapterVersesFragment36 extends Fragment {

    /**
     * The view fields are static so the static playback helpers can reach them. Each new view
     * replaces the references from the previous one.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView totalDurationText;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public static final Handler handler = new Handler();
    /**
     * updateProgress re-posts this runnable only while the player is playing, so the chain stops
     * by itself after a pause or completion. removeCallbacks drops any post that is still pending.
     */
    public static final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            long currentPosition = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(formatTime(currentPosition));
        }
    };
    /**
     * Mirrors the button state. The click handler flips it before it knows whether a player can be
     * created, and flips it back if creation fails.
     */
    public static boolean playing = false;
    public static CountDownTimer countDownTimer = null;
    public View rootView;
    public TextView englishText, sanskritText;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeText;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by resetPlayer, which returns the player to the idle state with no data source. While
     * true, the next play must call prepareMedia, and seeking is ignored.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar seekBar;
    @SuppressLint("StaticFieldLeak")
    public static TextView playText;
    public int orientation;
    public ConstraintLayout contentLayout, playLayout;

    public static void showSnackbar(ChapterVersesFragment36 chapterVersesFragment36, String message) {
        AppUtils.showSnackbar(chapterVersesFragment36.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);

        // Other classes read this name to tell which screen is showing.
        MainActivity.currentFragmentName = "TodayVerseFragment";

        if (MainActivity.isTodayVerse)
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);

        sanskritText = rootView.findViewById(R.id.sanskritVerseText);
        englishText = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        // The play label is only looked up outside landscape, which is why later uses check for
        // null or for landscape.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playText = rootView.findViewById(R.id.playTextView);

        currentTimeText = rootView.findViewById(R.id.currentTime);
        totalDurationText = rootView.findViewById(R.id.totalDuration);
        seekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        playLayout = rootView.findViewById(R.id.playVerseLayout);
        contentLayout = rootView.findViewById(R.id.chaptersFragmentLayout);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        int backgroundNo = preferences.getInt("Background", 1);

        // Night mode takes priority over the chosen background. Backgrounds 1 to 3 map to their
        // own drawables, and any other stored value falls back to back_4.
        if (preferences.getBoolean("IsNightMode", false)) {
            contentLayout.setBackgroundResource(R.drawable.back_5);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else if (backgroundNo == 1) {
            contentLayout.setBackgroundResource(R.drawable.back_1);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
        } else if (backgroundNo == 2) {
            contentLayout.setBackgroundResource(R.drawable.back_2);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
        } else if (backgroundNo == 3) {
            contentLayout.setBackgroundResource(R.drawable.back_3);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
        } else {
            contentLayout.setBackgroundResource(R.drawable.back_4);
            playLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));
        }

        // Progress is kept as a percentage from 0 to 100. The seek and update code convert it to
        // and from milliseconds.
        seekBar.setMax(100);

        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/ChapterTwo%2F13.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";

        orientation = getResources().getConfiguration().orientation;

        // Values 1 and 2 share the Devanagari verse and differ only in the translation (Hindi for
        // 1, Marathi for 2). Any other value shows transliteration and English. In portrait the
        // verse breaks onto two lines.
        int language = preferences.getInt("SelectLanguage", 1);

        if (language == 1 || language == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("देहिनोऽस्मिन्यथा देहे कौमारं यौवनं जरा | तथा देहान्तरप्राप्तिर्धीरस्तत्र न मुह्यति ||१३||");
            else
                sanskritText.setText("देहिनोऽस्मिन्यथा देहे कौमारं यौवनं जरा |\nतथा देहान्तरप्राप्तिर्धीरस्तत्र न मुह्यति ||१३||");
            if (language == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("इस श्लोक को सुनें");
                englishText.setText("जिस प्रकार अवतार आत्मा लगातार इस शरीर से गुजरती है, बचपन से किशोरावस्था तक और जवानी से बुढ़ापे तक, उसी प्रकार मृत्यु के बाद जीवित आत्मा दूसरे शरीर में प्रवेश करती है। इस तरह के संक्रमण के कारण  धैर्य वाला आदमी भ्रमित नहीं होता है।");
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playText.setText("हा श्लोक ऐका");
                englishText.setText("ज्याप्रमाणे देहधारी आत्मा अविरतपणे या देहात,बालपणापासून तारुण्यात आणि तारुण्यातून म्हातारपणात जात असतो, त्याचप्रमाणे मृत्युनंतर जीवात्मा दुसऱ्या देहामध्ये प्रवेश करतो. अशा स्थित्यंतरांमुळे धीर मनुष्य गोंधळून जात नाही.");
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritText.setText("dehino ’smin yathā dehe kaumāraṁ yauvanaṁ jarā tathā dehāntara-prāptir dhīras tatra na muhyati");
            else
                sanskritText.setText("dehino ’smin yathā dehe kaumāraṁ yauvanaṁ jarā\ntathā dehāntara-prāptir dhīras tatra na muhyati");
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playText.setText("Play This Verse");
            englishText.setText("Just as the embodied soul continuously passes from childhood to youth to old age, similarly, at the time of death, the soul passes into another body. The wise are not deluded by this.");
        }

        // With no player yet, a timer built from this fragment is started instead. onPause cancels
        // it through cancelTimer.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterTwoSection13AutoPlayTimer(this, 2000, 500);
            countDownTimer.start();
        }

        // An existing player is prepared again for this verse's URL. It autoplays only if
        // IsAutoPlay is on (true by default) and the activity's current verse is 13.
        if (mediaPlayer != null) {
            prepareMedia();
            totalDurationText.setText(formatTime(mediaPlayer.getDuration()));
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterTwoActivity.currentVerse == 13)
                startPlayback();
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Being offline does not block a tap while audio is playing, so the user can still
                // pause without a connection.
                if (isNetworkAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    playing = !playing;
                    // MediaPlayer.create returns an already prepared player, or null on failure.
                    // An idle player is given its source again through prepareMedia.
                    if (mediaPlayer == null)
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    else if (playerIdle)
                        prepareMedia();

                    if (mediaPlayer == null) {
                        playing = !playing;
                        return;
                    }
                    totalDurationText.setText(formatTime(mediaPlayer.getDuration()));

                    if (playing) {
                        if (playText != null)
                            playText.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playText != null)
                            playText.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }

                    // The icon was set from the flipped flag above, but the actual pause or start
                    // follows the player's real state.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }

                    if (mediaPlayer != null) {
                        // On completion the shared selected index moves forward by one and the
                        // player is reset to idle.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                resetPlayer(mp);
                            }
                        });
                    }
                } else {
                    // The offline message follows the same language numbering as the verse text.
                    if (preferences.getInt("SelectLanguage", 1) == 1)
                        showSnackbar(ChapterVersesFragment36.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (preferences.getInt("SelectLanguage", 1) == 2)
                        showSnackbar(ChapterVersesFragment36.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showSnackbar(ChapterVersesFragment36.this, "Please Connect to Internet..");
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
                            // Integer division runs first. For example, with a duration of 61234
                            // ms and progress 50, this gives 612 * 50 = 30600 ms.
                            int playPositionInMillisecconds = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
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
        super.onPause();
        // Leaving the screen stops a pending timer. A playing player is reset to idle rather than
        // just paused, so resuming needs prepareMedia.
        cancelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            resetPlayer(mediaPlayer);
        }

    }

    /**
     * Expects a prepared, non-null player. It flips playing instead of setting it, so it assumes
     * the flag was false. It also attaches the same completion behaviour as the button.
     */
    public static void startPlayback() {
        playing = !playing;

        if (playText != null)
            playText.setVisibility(View.INVISIBLE);

        playButton.setBackgroundResource(R.drawable.ic_pause);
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

    /**
     * Acts only when the caller says the view is visible and the player exists but is not playing.
     * It re-prepares, rewinds to 0 and plays.
     */
    public static void restartPlayback(boolean isVisible) {
        if (isVisible && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            prepareMedia();
            mediaPlayer.seekTo(0);
            startPlayback();
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Does nothing when there is no player or it is already paused. The progress runnable stops
     * re-posting on its own once isPlaying turns false.
     */
    public static void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            if (playText != null)
                playText.setVisibility(View.VISIBLE);

            playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Minutes are taken from the remainder after whole hours and are not padded. Seconds get a
     * leading zero below 10. For example, 125000 ms gives 0 hours (the hour part is omitted),
     * minutes 2 and seconds 5, shown as 05.
     */
    public static String formatTime(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) (millis % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((millis % (1000 * 60)) / 1000);

        String hoursStr = hours > 0 ? AppUtils.concat(hours, ":") : "";
        String secondsStr = seconds < 10 ? AppUtils.concat("0", seconds) : AppUtils.concat("", seconds);

        return AppUtils.concat(hoursStr, minutes, ":", secondsStr);
    }

    /**
     * setDataSource is only valid on an idle player, and prepare blocks until the stream is ready.
     * Any failure is printed, and playerIdle stays as it was.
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
    public static void resetPlayer(MediaPlayer mp) {
        // reset puts the player back to idle, so playerIdle must be set for the click handler and
        // seek listener to know it needs preparing.
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressUpdater);
        playing = false;

        if (playText != null) playText.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        // The time label is reset by hand because the cancelled runnable will not update it again.
        currentTimeText.setText("0:00");
    }

    // Update seek bar progress
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // Converts position into a percentage. For example, 30000 ms of 60000 ms gives 0.5 *
            // 100 = 50. It then schedules itself 150 ms later.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(progressUpdater, 150);
        }
    }

    /**
     * Reports true only when the active network is validated as reaching the internet. No active
     * network, null capabilities or any exception all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                isAvailable = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
