/*
 * Shows one verse with its translation in the saved language and plays its audio from a remote URL
 * through one MediaPlayer kept in static fields. onCreateView binds the views into static fields
 * and applies the saved background and language. It then either starts a countdown timer, when no
 * player exists yet, or prepares the existing player and may auto-play it. The play button, seek
 * bar, completion listener and onPause all work through the static helpers, which read the same
 * static views and flags. After a track ends or the fragment pauses, the player is reset to idle
 * and must go through prepareAudio before it can play again.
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

import app.common.text.util.AppUtils;
import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.google.android.material.snackbar.Snackbar;

public class VersePlayerFragment152 extends Fragment {
    public TextView englishVerseView, sanskritVerseView;

    /**
     * One player shared by every instance of this class; it stays null until a create succeeds,
     * and after playback ends it is reset rather than released.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set by onPlaybackComplete once the player has been reset, and cleared when prepareAudio
     * succeeds; the click handler and seek listener check it before they use the player.
     */
    private static boolean playerIdle = false;
    @SuppressLint("StaticFieldLeak")
    public static TextView currentTimeView, playLabel, durationView;
    @SuppressLint("StaticFieldLeak")
    public static SeekBar playSeekBar;
    @SuppressLint("StaticFieldLeak")
    public static Button playButton;
    public ConstraintLayout chaptersLayout, playVerseLayout;
    public static String audioUrl;
    public static SharedPreferences preferences;
    public int orientation;
    public static final Handler handler = new Handler();
    /**
     * updateProgress posts this runnable again every 150 ms while audio plays, so together they
     * form a loop that refreshes the bar and the elapsed time; removing the callback ends the
     * loop.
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
     * Holds the play/pause state shown on the button; the click handler flips it before it touches
     * the player and flips it back if no player could be created.
     */
    public static boolean isPlaying = false;
    public View rootView;
    public static CountDownTimer countDownTimer = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.chapter_verses_fragment, container, false);
        MainActivity.currentFragmentName = "TodayVerseFragment";
        if (MainActivity.isTodayVerse) {
            MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        }

        sanskritVerseView = rootView.findViewById(R.id.sanskritVerseText);
        englishVerseView = rootView.findViewById(R.id.englishVerseText);
        orientation = getResources().getConfiguration().orientation;

        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
            playLabel = rootView.findViewById(R.id.playTextView);

        currentTimeView = rootView.findViewById(R.id.currentTime);
        durationView = rootView.findViewById(R.id.totalDuration);
        playSeekBar = rootView.findViewById(R.id.playSeekBar);
        playButton = rootView.findViewById(R.id.playVerseButton);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        playVerseLayout = rootView.findViewById(R.id.playVerseLayout);
        chaptersLayout = rootView.findViewById(R.id.chaptersFragmentLayout);
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        String tempString;
        // Values 1 to 3 pick the matching drawable and player colour, and any other value falls
        // through to the fourth set; night mode overrides all of them.
        int tempBack = preferences.getInt("Background", 1);
        if (preferences.getBoolean("IsNightMode", false)) {
            chaptersLayout.setBackgroundResource(R.drawable.back_5);
            playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorNight));
        } else {
            if (tempBack == 1) {
                chaptersLayout.setBackgroundResource(R.drawable.back_1);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorOne));
            } else if (tempBack == 2) {
                chaptersLayout.setBackgroundResource(R.drawable.back_2);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorTwo));
            } else if (tempBack == 3) {
                chaptersLayout.setBackgroundResource(R.drawable.back_3);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorThree));
            } else {
                chaptersLayout.setBackgroundResource(R.drawable.back_4);
                playVerseLayout.setBackgroundColor(getResources().getColor(R.color.playerColorFour));

            }
        }
        // The bar counts percent of the track, which is why updateProgress and the seek listener
        // convert between 0 to 100 and milliseconds.
        playSeekBar.setMax(100);
        audioUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET.appspot.com/o/ChapterFourteen%2F23.mp3?alt=media&token=YOUR_DOWNLOAD_TOKEN";
        orientation = this.getResources().getConfiguration().orientation;
        // Values 1 and 2 both show the Devanagari verse and differ only in label and translation;
        // any other value shows the romanised verse with English text. Landscape puts both halves
        // on one line, while portrait splits them with a newline.
        int currentLanguage = preferences.getInt("SelectLanguage", 1);
        if (currentLanguage == 1 || currentLanguage == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("उदासीनवदासीनो गुणैर्यो न विचाल्यते | " + "गुणा वर्तन्त इत्येवं योऽवतिष्ठति नेङ्गते ||२३||");
            else
                sanskritVerseView.setText("उदासीनवदासीनो गुणैर्यो न विचाल्यते |\n" + "गुणा वर्तन्त इत्येवं योऽवतिष्ठति नेङ्गते ||२३||");
            if (currentLanguage == 1) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("इस श्लोक को सुनें");
                tempString = "जो त्रिगुणों के प्रभाव में भी अविचल और अचल रहता है और केवल त्रिगुण ही सक्रिय हैं  यह जानकर उदासीन और दिव्य रहता है उस आदमी को तीन गुणों के अतीत कहा जाता है।";
            } else {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                    playLabel.setText("हा श्लोक ऐका");
                tempString = "जो त्रिगुणांच्या प्रभावाध्येही अविचलित आणि निश्चल राहतो आणि केवळ त्रिगुणच सक्रीय आहेत हे जाणून उदासीन आणि दिव्य राहतो त्या मनुष्याला गुणातीत म्हटले जाते.";
            }

        } else {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                playLabel.setText("Play This Verse");
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                sanskritVerseView.setText("udāsīna-vad āsīno guṇair yo na vichālyate guṇā vartanta ity evaṁ yo ’vatiṣhṭhati neṅgate");
            else
                sanskritVerseView.setText("udāsīna-vad āsīno guṇair yo na vichālyate\nguṇā vartanta ity evaṁ yo ’vatiṣhṭhati neṅgate");
            tempString = "They remain neutral to the modes of nature and are not disturbed by them. Knowing it is only the guṇas that act, they stay established in the self, without wavering.";
        }
        englishVerseView.setText(tempString);
        // ChapterFourteenVerse23Timer is started (2000, 500) only when no player exists yet;
        // cancelTimer in onPause stops it.
        if (mediaPlayer == null) {
            countDownTimer = new ChapterFourteenVerse23Timer(this, 2000, 500).start();
        }

        if (mediaPlayer != null) {
            // A player left over from an earlier screen is given this verse's URL here;
            // prepareAudio catches and prints any failure.
            prepareAudio();
            durationView.setText(formatTime(mediaPlayer.getDuration()));
            // Auto-play defaults to on and applies only when
            // ChapterFourteenActivity.currentVerse is 23.
            if (preferences.getBoolean("IsAutoPlay", true) && ChapterFourteenActivity.currentVerse == 23) {
                startPlayback();
            }
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback needs a validated network, but a track that is already playing may
                // still be paused while offline.
                if (isInternetAvailable(getContext()) || (mediaPlayer != null && mediaPlayer.isPlaying())) {
                    isPlaying = !isPlaying;
                    if (mediaPlayer == null) {
                        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(audioUrl));
                    } else if (playerIdle) {
                        prepareAudio();
                    }
                    // MediaPlayer.create returns null when it fails, so the toggle is undone and
                    // the button icon stays as it was.
                    if (mediaPlayer == null) {
                        isPlaying = !isPlaying;
                        return;
                    }
                    durationView.setText(formatTime(mediaPlayer.getDuration()));
                    if (isPlaying) {
                        if (playLabel != null)
                            playLabel.setVisibility(View.INVISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_pause);
                    } else {
                        if (playLabel != null)
                            playLabel.setVisibility(View.VISIBLE);
                        playButton.setBackgroundResource(R.drawable.ic_play);
                    }
                    // The player's own state decides between pause and start, while isPlaying
                    // drives only the icon and label above.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressRunnable);
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                        updateProgress();
                    }
                    if (mediaPlayer != null) {
                        // When the track finishes, MainActivity.selectedItem is incremented and
                        // the player is reset to idle, so the next tap re-prepares it.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MainActivity.selectedItem++;
                                onPlaybackComplete(mp);
                            }
                        });
                    }
                } else {
                    // With no usable network, the snackbar text follows the same language setting
                    // as the verse.
                    int currentLanguage = preferences.getInt("SelectLanguage", 1);
                    if (currentLanguage == 1)
                        showMessage(VersePlayerFragment152.this, "कृपया इंटरनेट से कनेक्ट करें");
                    else if (currentLanguage == 2)
                        showMessage(VersePlayerFragment152.this, "कृपया इंटरनेटशी कनेक्ट व्हा");
                    else
                        showMessage(VersePlayerFragment152.this, "Please Connect to Internet..");
                }
            }
        });
        playSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mediaPlayer != null && !playerIdle) {
                    // Seek bar runs from 0 to 100, so map its progress onto the track length
                    SeekBar seekBar = (SeekBar) view;
                    // The bar moves its progress after this listener returns, so the seek runs
                    // once that has happened.
                    seekBar.post(new Runnable() {
                        @Override
                        public void run() {
                            // The duration is divided by 100 first, with integer maths; for
                            // example a 95,450 ms track at progress 40 seeks to 954 × 40 = 38,160
                            // ms.
                            int playPosition = (mediaPlayer.getDuration() / 100) * seekBar.getProgress();
                            mediaPlayer.seekTo(playPosition);
                            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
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
        // The timer is cancelled first so it cannot act after the fragment has left the screen.
        cancelTimer();
        if (mediaPlayer != null) {
            // A playing track is reset to idle rather than paused, so the button shows play and
            // the next tap prepares the audio again.
            if (mediaPlayer.isPlaying()){
                onPlaybackComplete(mediaPlayer);               }
        }
    }

    /**
     * Used for auto-play. It assumes mediaPlayer is already prepared and that the static views are
     * bound, because it starts the player without checking either.
     */
    public static void startPlayback() {
        isPlaying = !isPlaying;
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
                    onPlaybackComplete(mp);
                }
            });
        }
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * Splits milliseconds into fields; for example 3,725,000 ms gives 1 hour, 2 minutes and 5
     * seconds. The hours part is passed only when it is above zero, and seconds below 10 get a "0"
     * prefix, but minutes get no padding.
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) ((milliseconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((milliseconds % (1000 * 60)) / 1000);
        return AppUtils.buildString(hours > 0 ? AppUtils.numberWithSuffix(hours, ":") : "", minutes, ":", AppUtils.prefixNumber(seconds < 10 ? "0" : "", seconds));
    }

    /**
     * Shows the snackbar on the given instance's rootView, so that fragment's onCreateView must
     * already have run.
     */
    public static void showMessage(VersePlayerFragment152 currentObject, String message) {
        AppUtils.showSnackbar(currentObject.rootView, R.id.chaptersFragmentLayout, message, Snackbar.LENGTH_SHORT);
    }
    /**
     * Loads audioUrl into the reset player and blocks until it is prepared. If any step throws,
     * the exception is printed and playerIdle stays as it was.
     */
    public static void prepareAudio(){
        try{
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepare();
            playerIdle = false;
            playSeekBar.setProgress(0);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    public static void onPlaybackComplete(MediaPlayer mp) {
        mp.reset();
        playerIdle = true;
        handler.removeCallbacks(progressRunnable);
        isPlaying = false;
        if (playLabel != null)
            playLabel.setVisibility(View.VISIBLE);
        playSeekBar.setProgress(0);
        playButton.setBackgroundResource(R.drawable.ic_play);
        currentTimeView.setText("0:00");
    }
    public static void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            // The position becomes a percentage through float division; for example 30,000 ms of
            // 120,000 ms gives progress 25.
            int progress = (int) ((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() * 100);
            playSeekBar.setProgress(progress);
            handler.postDelayed(progressRunnable, 150);
        }
    }

    /**
     * Returns true only when the active network reports NET_CAPABILITY_VALIDATED. No active
     * network gives null capabilities and so false, and any exception, such as one from a null
     * context, also leaves it false.
     */
    public boolean isInternetAvailable(Context currentContext) {
        boolean isDataFetchAvaialble = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) currentContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                isDataFetchAvaialble = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            } else {
                isDataFetchAvaialble = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDataFetchAvaialble;
    }




}
